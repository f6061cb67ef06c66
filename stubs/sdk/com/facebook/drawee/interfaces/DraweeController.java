/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.interfaces;

/** Loads an image into a hierarchy; a drawee view attaches and detaches it. */
public interface DraweeController {
    /** The hierarchy to show the image in (the controller's current image, or its placeholder). */
    void setHierarchy(DraweeHierarchy hierarchy);

    /** Starts the load unless it already ran. */
    void onAttach();

    /** Drops a load in flight (its result is ignored) and tells the listener onRelease. */
    void onDetach();
}
