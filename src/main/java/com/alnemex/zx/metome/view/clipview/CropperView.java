package com.alnemex.zx.metome.view.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alnemex.zx.metome.view.previewpic.GestureImageView;

/**
 * Shows a bitmap that the user zooms and moves under a crop frame (the whole view here). The
 * bitmap always covers the frame; getCroppedBitmap() returns the part of it inside the frame.
 */
public class CropperView extends GestureImageView {

    private Bitmap bitmap;

    public CropperView(Context context) {
        super(context);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean coverFrame() {
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Kept so release() can recycle it; the caller's bitmap is unusable after that.
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * The part of the shown bitmap inside the frame, in the bitmap's own pixels; null when there
     * is no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (source == null || source.isRecycled()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse, so no crop is possible.
        if (!getDisplayMatrix().invert(inverse)) {
            return null;
        }
        RectF area = getFrame();
        inverse.mapRect(area);
        // the drawable may be scaled for density; map its size back to bitmap pixels
        float sx = (float) source.getWidth() / drawable.getIntrinsicWidth();
        float sy = (float) source.getHeight() / drawable.getIntrinsicHeight();
        int left = Math.max(0, Math.round(area.left * sx));
        int top = Math.max(0, Math.round(area.top * sy));
        int right = Math.min(source.getWidth(), Math.round(area.right * sx));
        int bottom = Math.min(source.getHeight(), Math.round(area.bottom * sy));
        // Nothing is left after clamping, and createBitmap would throw on a zero or negative size.
        if (right <= left || bottom <= top) {
            return null;
        }
        // When the area is the whole bitmap, createBitmap may return the source itself, which
        // release() would then recycle.
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    /**
     * Drops the picture and frees the bitmap given to setImageBitmap.
     */
    public void release() {
        // Detached first, so the view never draws a recycled bitmap.
        super.setImageDrawable(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
