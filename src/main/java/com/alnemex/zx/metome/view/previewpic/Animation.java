/*
 * One image animation step: update advances by deltaTime and returns whether to continue.
 */
package com.alnemex.zx.metome.view.previewpic;

public interface Animation {
    boolean update(GestureImageView image, long deltaTime);
}
