/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.imagepipeline.image;

/** What a controller listener is told about an image that arrived: its decoded size in pixels. */
public interface ImageInfo {
    int getWidth();

    int getHeight();
}
