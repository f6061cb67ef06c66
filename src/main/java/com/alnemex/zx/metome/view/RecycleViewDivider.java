/*
 * Reserves a gap of dividerHeight after every item in getItemOffsets and paints a rectangle of the
 * given colour into that gap in onDraw. Orientation picks whether the gap and line sit at each
 * child's bottom or at its right edge.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView divider of one dp in a given colour. HORIZONTAL draws a horizontal line under each
 * item (a vertical list), VERTICAL a vertical line right of each item (a horizontal list).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    /**
     * One dp rounded to whole pixels and never below 1. Density 1.5 gives (int) 2.0 = 2, and
     * density 0.75 gives (int) 1.25 = 1.
     */
    private final int dividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerColor) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            // Rejecting other values here means the two branches below cover every case.
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        this.dividerHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item gets the gap, the last one included.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Starts past the child's bottom margin, where the offset put the gap. The line
                // spans the parent's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                // The same as above, turned sideways: starts past the right margin and spans the
                // height inside the padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
