/*
 * Draws a dark translucent veil over everything outside a centred square and a white outline
 * around that square. squareFrame is the single place that computes the square, and
 * ClipZoomImageView calls it too, so the picture is held against exactly the area outlined here.
 * Both views must be given the same padding for the two squares to match.
 */
package com.alnemex.zx.metome.view.headimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay for ClipZoomImageView: dims everything outside the square clip frame and outlines it.
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One density-independent pixel, rounded to whole pixels and at least 1; for example,
        // density 2.625 gives (int) 3.125 = 3.
        mBorderWidth = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    /**
     * Square as wide as the view less padding on each side, centred vertically.
     */
    static RectF squareFrame(int width, int height, int padding) {
        // The side is the padded width, capped by the height; for example, 1080x1920 with padding
        // 40 gives side 1000, top 460 and left 40.
        float side = Math.min(width - 2 * padding, height);
        float top = (height - side) / 2f;
        float left = (width - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = squareFrame(getWidth(), getHeight(), mHorizontalPadding);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        // The four rectangles cover the area outside the frame without overlapping, so the
        // translucent colour is never painted twice at the corners.
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }
}
