package com.alnemex.zx.metome.view.transition.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * Packs where a view sits on screen (and optionally a picture of it) into a Bundle, so the
 * screen it opens can grow out of it.
 */
public class TransitionBundleFactory {

    /**
     * TransitionAnimation checks only KEY_LEFT to decide whether a position was packed.
     */
    public static final String KEY_LEFT = "transition_left";
    public static final String KEY_TOP = "transition_top";
    public static final String KEY_WIDTH = "transition_width";
    public static final String KEY_HEIGHT = "transition_height";
    public static final String KEY_BITMAP = "transition_bitmap";

    /**
     * A null fromView gives an empty bundle (no growing animation).
     */
    public static Bundle createTransitionBundle(Context context, View fromView, Bitmap bitmap) {
        Bundle bundle = new Bundle();
        if (fromView != null) {
            int[] location = new int[2];
            // Screen coordinates, so they can be compared with getLocationOnScreen of a view in
            // another activity.
            fromView.getLocationOnScreen(location);
            bundle.putInt(KEY_LEFT, location[0]);
            bundle.putInt(KEY_TOP, location[1]);
            bundle.putInt(KEY_WIDTH, fromView.getWidth());
            bundle.putInt(KEY_HEIGHT, fromView.getHeight());
        }
        if (bitmap != null) {
            bundle.putParcelable(KEY_BITMAP, bitmap);
        }
        return bundle;
    }
}
