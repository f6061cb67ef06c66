/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Told about the image loads of a controller, on the main thread. Each onSubmit is followed by
 * onFinalImageSet or onFailure, or by onRelease when the load is dropped first; onRelease also
 * comes when a controller that has loaded is replaced or detached.
 */
public interface ControllerListener<INFO> {
    void onSubmit(String id, Object callerContext);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    /**
     * Never called in this stub, unlike Fresco's progressive loads.
     */
    void onIntermediateImageSet(String id, INFO imageInfo);

    void onIntermediateImageFailed(String id, Throwable throwable);

    void onFailure(String id, Throwable throwable);

    void onRelease(String id);
}
