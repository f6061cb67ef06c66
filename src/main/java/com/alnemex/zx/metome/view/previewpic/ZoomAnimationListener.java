/*
 * Receives each zoom step's scale with its pivot, then completion.
 */
package com.alnemex.zx.metome.view.previewpic;

public interface ZoomAnimationListener {
    void onZoom(float scale, float pivotX, float pivotY);

    void onComplete();
}
