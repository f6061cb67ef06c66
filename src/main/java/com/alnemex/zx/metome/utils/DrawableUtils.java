package com.alnemex.zx.metome.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Compound drawables of text views.
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * Puts the drawable resId at the left of textView, at its own size, keeping the other sides.
     */
    public static void setDrawableLeft(int resId, TextView textView) {
        Drawable drawable = textView.getContext().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }
}
