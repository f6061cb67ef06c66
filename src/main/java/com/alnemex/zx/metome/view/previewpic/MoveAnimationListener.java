/*
 * Receives x and y coordinates while a move animation runs.
 */
package com.alnemex.zx.metome.view.previewpic;

public interface MoveAnimationListener {
    void onMove(float x, float y);
}
