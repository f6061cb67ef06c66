/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.interfaces;

import android.net.Uri;

/** Builds the controller of a drawee view. */
public interface SimpleDraweeControllerBuilder {
    SimpleDraweeControllerBuilder setCallerContext(Object callerContext);

    SimpleDraweeControllerBuilder setUri(Uri uri);

    /** The view's current controller; the builder may reuse it for the new image. */
    SimpleDraweeControllerBuilder setOldController(DraweeController oldController);

    DraweeController build();
}
