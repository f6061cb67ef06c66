package com.alnemex.zx.metome.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The middle row is the selection; after a scroll stops the wheel snaps
 * to a row and tells the listener. setItems pads the list with offset blank rows at both ends, so
 * getItems() and the listener's index count those blanks: list index i is wheel index i + offset.
 */
public class WheelView extends ScrollView {

    public static final int OFF_SET_DEFAULT = 1;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = OFF_SET_DEFAULT;
    /**
     * Wheel index of the first real item, since the list starts after offset blanks.
     */
    private int selectedIndex = OFF_SET_DEFAULT;
    private int itemHeight = 0;
    private int initialY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Polls until the scroll has stopped, then snaps to the nearest row.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Still moving within the last 50 ms, so look again later.
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // itemHeight 60 and scrollY 130 give row 2 and a snap to 120. With offset 1 that is
            // wheel index 3.
            int row = Math.round((float) initialY / itemHeight);
            // Clamped to the real items: 5 items with offset 1 give 7 rows, so the last row is 4.
            // An empty list gives row 0, a blank row.
            row = Math.max(0, Math.min(row, items.size() - 2 * offset - 1));
            selectedIndex = row + offset;
            if (row * itemHeight != initialY) {
                smoothScrollTo(0, row * itemHeight);
            }
            // Called at once with the snapped index, before the smooth scroll ends.
            if (onWheelViewListener != null && selectedIndex < items.size()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * Set this before setItems. Blanks are added with the offset of that call, while measuring
     * uses the current one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * The list as shown, with the blank rows of the offset at both ends.
     */
    public List<String> getItems() {
        // Rows were built in setItems and do not follow later changes to this list.
        return items;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        refreshItemView(getScrollY());
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Measured once, from the first row ever built. Every row is taken to be this tall, which
        // the single line and equal padding keep true.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    /**
     * Selects list item position (not counting the blank rows).
     */
    public void setSeletion(int position) {
        // Notifies no listener. Posted so the scroll runs after pending layout, when the view has
        // a scroll range.
        final int row = Math.max(0, Math.min(position, items.size() - 2 * offset - 1));
        selectedIndex = row + offset;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, row * itemHeight);
            }
        });
    }

    /**
     * Wheel index of the selected row (list index + offset).
     */
    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // exactly the selected row plus offset rows above and below it
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // The top row plus offset is the middle one. Rounding matches the snap, so the coloured
        // row is the one it lands on.
        int position = Math.round((float) y / itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            View child = views.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        // slower flings, so a flick moves a few rows and not the whole list
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            // Drops a poller still pending from an earlier release, so only one runs.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
