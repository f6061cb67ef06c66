/*
 * Holds the visible rows as children of one vertical LinearLayout and positions that layout with
 * translationY, computed from currentItem and scrollingOffset, so scrolling moves one view rather
 * than each row. Every touch goes to onTouchEvent, where a GestureDetector turns drags into
 * doScroll calls and flings into a Scroller run by the animation runnable. doScroll folds each
 * full row height of offset into setCurrentItem, which rebuilds the rows and tells change
 * listeners. When a drag or fling ends, justify animates the leftover offset to the nearest row,
 * and finishScrolling then tells scroll listeners. Nothing moves until setViewAdapter supplies
 * rows.
 */
package com.alnemex.zx.metome.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows visibleItems rows of its adapter around the current row, which sits in the
 * middle between two lines. Dragging or flinging moves the rows; when the wheel stops it settles
 * on the nearest row. A cyclic wheel wraps around from the last row to the first.
 */
public class WheelView extends ViewGroup {

    /**
     * Rows shown if setVisibleItems is not called; together with itemHeight, this sets the
     * preferred height.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for settling onto a row in justify.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /**
     * Height of every row in pixels, measured once from the first rows built and kept afterwards;
     * while it is 0, doScroll ignores deltas and justify only finishes.
     */
    private int itemHeight = 0;
    /** pixels the rows are moved down from the rest position of the current row */
    private int scrollingOffset = 0;

    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller Y from the previous frame, so the runnable can turn the scroller's absolute
     * positions into deltas; it is reset to 0 before each fling or settle, since both start at Y
     * 0.
     */
    private int lastScrollY;
    /**
     * Whether onScrollingStarted has been sent for the current gesture, so started and finished
     * each fire once per gesture.
     */
    private boolean scrollingPerformed;
    /**
     * Tells the runnable whether the motion that just ended was the settle (then finish) or a
     * fling (then settle).
     */
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change in the adapter's data rebuilds the rows around currentItem.
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // A falling scroller Y gives a positive delta, which moves the rows down; e.g. Y going
            // from 0 to -30 moves them 30 px.
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Reposted each frame until the scroller stops; a finished fling then settles, and a
            // finished settle ends scrolling.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        linePaint.setColor(Color.parseColor("#dddddd"));
        // One density-independent pixel, but never less than one pixel.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN is what lets the detector go on to report scrolls and
                // flings.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous Y minus the new one, so it is negated: a finger moving
                // down moves the rows down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                justifying = false;
                // Flings from Y 0 with the velocity inverted so the rows follow the finger; the
                // wide limits leave stopping at the ends to doScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startScrolling();
                postOnAnimation(animation);
                return true;
            }
        });
        setWillNotDraw(false);
    }

    // ---------------------------------------------------------------- settings

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            int count = viewAdapter.getItemsCount();
            // Keeps currentItem inside a shorter adapter, e.g. item 30 with 12 rows becomes 11.
            if (count > 0 && currentItem >= count) {
                currentItem = count - 1;
            }
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current row. On a cyclic wheel any index is wrapped into range (-1 is the
     * last row); otherwise an index out of range is ignored.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps into 0..count-1 for negative values too, e.g. with 12 rows -1 becomes 11 and
            // 13 becomes 1.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Clears the partial offset; doScroll relies on this and restores its own remainder right
        // after.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            // Iterates a copy so a listener can remove itself during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        } else {
            // Same row, so it only re-centres it, since the offset was just cleared.
            updateItemsPosition();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    // ---------------------------------------------------------------- rows

    /**
     * Rows from half the visible count (plus one spare) above the current row to as many below.
     */
    private int firstShownIndex() {
        return currentItem - visibleItems / 2 - 1;
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            requestLayout();
            return;
        }
        if (itemHeight == 0) {
            // The row height comes from one adapter row measured at its natural size; a missing or
            // zero-height row falls back to 40 dp.
            View probe = viewAdapter.getItem(Math.min(currentItem, count - 1), null, itemsLayout);
            if (probe != null) {
                probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = probe.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        int first = firstShownIndex();
        // Mirrors firstShownIndex on the other side: 5 visible items with current row 7 build rows
        // 4 to 10, seven in all, with the current one as child 3.
        int last = currentItem + visibleItems / 2 + 1;
        for (int i = first; i <= last; i++) {
            View view = null;
            // A cyclic wheel wraps indexes, e.g. with 12 rows, -2 shows row 10; outside a
            // non-cyclic range, an empty item keeps the current row at the same child index.
            if (cyclic || (i >= 0 && i < count)) {
                view = viewAdapter.getItem(((i % count) + count) % count, null, itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            // A null row is replaced by a blank view, so the child count, and with it the
            // centring, stays fixed.
            if (view == null) {
                view = new View(getContext());
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Every row is forced to itemHeight, which updateItemsPosition and doScroll both
            // assume.
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        requestLayout();
        // onLayout runs this again once the new height is known.
        updateItemsPosition();
    }

    private void updateItemsPosition() {
        // the current row is child (visibleItems / 2 + 1); put its centre on the wheel's centre
        int top = getHeight() / 2 - (visibleItems / 2 + 1) * itemHeight - itemHeight / 2 + scrollingOffset;
        itemsLayout.setTranslationY(top);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows take the wheel's width, or their own width when it is unspecified; the height is
        // left unbounded, so the layout's height is the row count times itemHeight.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = itemsLayout.getMeasuredWidth();
        }
        // Asks for visibleItems rows, e.g. 5 x 100 = 500 px, but an exact or smaller at-most size
        // from the parent wins.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Laid out at the top at its full natural height; the visible placement comes only from
        // translationY.
        itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
        updateItemsPosition();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the rows so they lie on top, itemHeight apart around the
        // centre, e.g. at 200 and 300 in a 500 px wheel with 100 px rows, framing the current row
        // at rest.
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            float center = getHeight() / 2f;
            canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
            canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        }
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to the wheel itself, so rows never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes touches but does not move.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press stops any fling or settle so the finger takes over from the current
            // offset; parents are kept from intercepting the drag.
            scroller.forceFinished(true);
            removeCallbacks(animation);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // An UP that the detector does not handle as a fling settles at once; a fling settles when
        // its animation ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Clearing justifying lets the end of the next fling settle again.
        justifying = false;
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the rows down by delta pixels; each full row height passed changes the current row.
     */
    private void doScroll(int delta) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so the remainder keeps the sign of the offset;
        // e.g. itemHeight 100, current row 5 and offset 130 give shift 1, row 4 and a remaining
        // offset of 30.
        int shift = scrollingOffset / itemHeight;
        int pos = currentItem - shift;
        if (!cyclic) {
            // stop at the ends, half a row past them at most
            if (pos < 0) {
                // Non-cyclic and past the first row: e.g. current row 1 with offset 250 gives
                // shift 1 and row 0, and the offset is capped at 150, so 50 remains.
                shift = currentItem;
                pos = 0;
                scrollingOffset = Math.min(scrollingOffset, shift * itemHeight + itemHeight / 2);
            } else if (pos >= count) {
                shift = currentItem - count + 1;
                pos = count - 1;
                scrollingOffset = Math.max(scrollingOffset, shift * itemHeight - itemHeight / 2);
            }
        }
        // The remainder is taken before setCurrentItem, because that call clears scrollingOffset.
        int offset = scrollingOffset - shift * itemHeight;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset;
        updateItemsPosition();
    }

    /**
     * Settles on the nearest row.
     */
    private void justify() {
        if (itemHeight == 0) {
            finishScrolling();
            return;
        }
        int target = 0;
        // Only past half a row does it move one row further, toward the side the offset points; a
        // non-cyclic wheel at its end settles back on the current row.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            target = scrollingOffset > 0 ? itemHeight : -itemHeight;
            int next = currentItem - (target > 0 ? 1 : -1);
            int count = viewAdapter.getItemsCount();
            if (!cyclic && (next < 0 || next >= count)) {
                target = 0;
            }
        }
        // With itemHeight 100, offset 70 gives target 100 and distance 30, ending on currentItem -
        // 1 with offset 0; offset 40 gives distance -40, back to the current row.
        int distance = target - scrollingOffset;
        if (distance == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // The scroller goes from Y 0 to -distance, which the runnable turns into doScroll deltas
        // that sum to distance.
        scroller.startScroll(0, 0, 0, -distance, SCROLL_DURATION);
        postOnAnimation(animation);
    }
}
