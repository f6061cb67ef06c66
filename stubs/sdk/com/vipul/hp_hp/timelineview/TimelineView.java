/*
 * Stand-in for Vipul Asri's Timeline-View library (com.vipul.hp_hp.timelineview, published only
 * on JCenter/Bintray, not served by any registry): a row of a vertical timeline, a marker with a
 * line above it (start line) and below it (end line).
 *
 * Both lines start as plain gray bars; setStartLine(null) / setEndLine(null) remove a line.
 * The library's XML attributes (marker, line, marker_size, line_size) are not read: the app sets
 * the marker in code and no layout of the app is known to use them.
 */
package com.vipul.hp_hp.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class TimelineView extends View {

    private Drawable marker;
    private Drawable startLine;
    private Drawable endLine;
    private int markerSize;
    private int lineSize;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerSize = dp(25);
        lineSize = dp(2);
        startLine = new ColorDrawable(Color.GRAY);
        endLine = new ColorDrawable(Color.GRAY);
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        int size = Math.min(markerSize, Math.min(width, height));
        int centerX = left + width / 2;
        int centerY = top + height / 2;
        int markerTop = centerY - size / 2;
        int markerBottom = markerTop + size;
        int lineLeft = centerX - lineSize / 2;
        int lineRight = lineLeft + lineSize;

        if (startLine != null && markerTop > top) {
            startLine.setBounds(lineLeft, top, lineRight, markerTop);
            startLine.draw(canvas);
        }
        if (endLine != null && markerBottom < top + height) {
            endLine.setBounds(lineLeft, markerBottom, lineRight, top + height);
            endLine.draw(canvas);
        }
        if (marker != null) {
            int markerLeft = centerX - size / 2;
            marker.setBounds(markerLeft, markerTop, markerLeft + size, markerBottom);
            marker.draw(canvas);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
