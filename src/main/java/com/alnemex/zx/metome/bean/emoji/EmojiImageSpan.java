package com.alnemex.zx.metome.bean.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoji picture shown in text as a square of the given size in pixels.
 */
public class EmojiImageSpan extends ImageSpan {

    private final int mSize;

    public EmojiImageSpan(Context context, Bitmap bitmap, int verticalAlignment, float size) {
        super(context, bitmap, verticalAlignment);
        // Rounded to whole pixels, e.g. 20.6 gives 21.
        mSize = Math.round(size);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // The bounds are set on every call, so the span is square whatever the bitmap's size.
        drawable.setBounds(0, 0, mSize, mSize);
        return drawable;
    }
}
