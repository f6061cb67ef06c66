package com.alnemex.zx.metome.view.headimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alnemex.zx.metome.view.clipview.CropperView;

/**
 * Zoomable picture under a square clip frame: as wide as the view less horizontalPadding on each
 * side, centred vertically (the square ClipImageBorderView draws). A tap is passed to the callback.
 */
public class ClipZoomImageView extends CropperView {

    private int mHorizontalPadding = 0;
    private CallBackClick mCallBack;

    public ClipZoomImageView(Context context) {
        super(context);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        // getFrame reads the padding, so the picture is placed again against the new, narrower or
        // wider frame.
        resetMatrix();
    }

    public void setmCallBack(CallBackClick callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected RectF getFrame() {
        // Recomputed from the current size on every call, so the frame follows size changes
        // without being stored.
        return ClipImageBorderView.squareFrame(getWidth(), getHeight(), mHorizontalPadding);
    }

    @Override
    protected void onSingleTap() {
        // With a callback set, a tap goes only to it and the parent's tap handling is skipped.
        if (mCallBack != null) {
            mCallBack.click();
        } else {
            super.onSingleTap();
        }
    }

    /**
     * The square of the picture inside the frame.
     */
    public Bitmap clip() {
        return getCroppedBitmap();
    }

    public interface CallBackClick {
        void click();
    }
}
