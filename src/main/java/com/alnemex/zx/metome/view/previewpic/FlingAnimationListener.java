/*
 * Gets each FlingAnimation step's x and y offset, then onComplete when the fling ends.
 */
package com.alnemex.zx.metome.view.previewpic;

public interface FlingAnimationListener {
    void onMove(float x, float y);

    void onComplete();
}
