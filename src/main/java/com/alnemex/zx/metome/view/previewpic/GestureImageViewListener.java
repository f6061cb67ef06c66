/*
 * Callbacks that report an image's position, scale and touch coordinates.
 */
package com.alnemex.zx.metome.view.previewpic;

public interface GestureImageViewListener {
    void onPosition(float x, float y);

    void onScale(float scale);

    void onTouch(float x, float y);
}
