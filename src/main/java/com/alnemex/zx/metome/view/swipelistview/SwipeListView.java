/*
 * Keeps a set of open adapter positions and sets each visible row's translationX to match.
 * layoutChildren reapplies the set whenever rows are laid out or recycled, and openAnimate and
 * closeAnimate change the set and animate the row if it is on screen. A touch is tracked from
 * ACTION_DOWN in onInterceptTouchEvent. startSwipeIfHorizontal, reached from either touch method,
 * decides once per gesture whether it is a horizontal swipe; after that, onTouchEvent drags the
 * pressed row and on release opens or closes it. Replacing the adapter or a data change clears the
 * open set.
 */
package com.alnemex.zx.metome.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * ListView whose rows can be swiped left to open them (the row slides aside by a third of its
 * width, showing what lies behind it) and swiped right, or closed from code, to close them.
 * The listener hears about opening, closing, moving, clicks and changes of the list data.
 */
public class SwipeListView extends ListView {

    /**
     * Milliseconds for the open and close slide animations.
     */
    private static final int ANIMATION_TIME = 200;

    private SwipeListViewListener swipeListViewListener;
    /**
     * Holds adapter positions rather than row views, because rows are recycled between positions
     * and layoutChildren reads this set to place each row. It is cleared on a data change or
     * adapter swap because positions may then point at other items.
     */
    private final Set<Integer> openedPositions = new HashSet<>();
    /**
     * Pixels a finger must travel sideways before a move counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View downView;
    /**
     * Row translation at ACTION_DOWN, so dragging an open row starts from its open offset rather
     * than from zero.
     */
    private float startTranslation;
    /**
     * True from the move that starts a swipe until UP or CANCEL; while it is set, layoutChildren
     * leaves downView where the finger has put it.
     */
    private boolean swiping;
    /**
     * Kept only so dataObserver can be unregistered when the adapter is replaced.
     */
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            openedPositions.clear();
            if (swipeListViewListener != null) {
                swipeListViewListener.onListChanged();
            }
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.swipeListViewListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter first keeps its later changes from clearing the open set
        // of the new one.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        // Cleared before super.setAdapter, so the next layout places every row closed.
        openedPositions.clear();
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    private float openOffset(View row) {
        // Negative third of the row width: a 900 px row opens to -300 px, sliding it left.
        return -row.getWidth() / 3f;
    }

    private View rowAt(int position) {
        // Converts an adapter position to a child index, e.g. first visible 10 and position 12
        // give child 2; positions scrolled off screen give null.
        int index = position - getFirstVisiblePosition();
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * Rows are reused for other positions, so each row is put where its current position wants it.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // The row under an active drag is skipped, so a layout pass mid-swipe does not snap it
            // back.
            if (row != downView || !swiping) {
                row.setTranslationX(openedPositions.contains(getFirstVisiblePosition() + i) ? openOffset(row) : 0);
            }
        }
    }

    public void openAnimate(int position) {
        View row = rowAt(position);
        // Recorded even when the row is off screen, so layoutChildren shows it open once it
        // scrolls back in; the listener is told on each call, even if the row was already open.
        openedPositions.add(position);
        if (row != null) {
            row.animate().translationX(openOffset(row)).setDuration(ANIMATION_TIME);
        }
        if (swipeListViewListener != null) {
            swipeListViewListener.onOpened(position, false);
        }
    }

    public void closeAnimate(int position) {
        View row = rowAt(position);
        // remove reports whether the position was open, so closing a closed row still animates it
        // to 0 but fires no onClosed.
        boolean wasOpen = openedPositions.remove(position);
        if (row != null) {
            row.animate().translationX(0).setDuration(ANIMATION_TIME);
        }
        if (wasOpen && swipeListViewListener != null) {
            swipeListViewListener.onClosed(position, true);
        }
    }

    public void closeOpenedItems() {
        // Iterates a copy because closeAnimate removes entries from openedPositions while the loop
        // runs.
        for (Integer position : new HashSet<>(openedPositions)) {
            closeAnimate(position);
        }
    }

    public void closeOpenedItemsBeside(int position) {
        for (Integer opened : new HashSet<>(openedPositions)) {
            if (opened != position) {
                closeAnimate(opened);
            }
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (swipeListViewListener != null) {
            // The listener hears the click before the list's own item click handling runs.
            swipeListViewListener.onClickFrontView(position);
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The list sees ACTION_DOWN here before its rows do, so the press point and the row
            // under it are recorded before any child handles the gesture.
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives INVALID_POSITION when the press is not on a row; downView then
            // stays null and no swipe can start.
            downPosition = pointToPosition((int) downX, (int) downY);
            downView = downPosition == INVALID_POSITION ? null : rowAt(downPosition);
            startTranslation = downView == null ? 0 : downView.getTranslationX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipeIfHorizontal(ev)) {
            // Returning true takes the rest of the gesture away from the row's children and sends
            // it to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        // Once a swipe has started it stays one until release, without rechecking; with no row
        // pressed, none can start.
        if (swiping || downView == null) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must go sideways beyond the slop and more sideways than vertical: with slop 16,
        // dx -20 and dy 5 start a swipe, while dx -20 and dy 25 leave the list to scroll.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // Stops ancestors from taking the gesture away once it is a swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            // the list forgets the press it saw, so no click or long press follows the swipe
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (swipeListViewListener != null) {
                // dx > 0 means the finger went right; an open row gets onStartClose, and a closed
                // one gets onStartOpen with action 0.
                if (openedPositions.contains(downPosition)) {
                    swipeListViewListener.onStartClose(downPosition, dx > 0);
                } else {
                    swipeListViewListener.onStartOpen(downPosition, 0, dx > 0);
                }
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfHorizontal(ev)) {
                    // Clamped between the open offset and 0: with a 900 px row, an open row (-300)
                    // dragged 120 px right sits at -180, a closed row dragged 500 px left stops at
                    // -300, and a closed row dragged right stays at 0.
                    float x = Math.max(openOffset(downView), Math.min(0, startTranslation + ev.getX() - downX));
                    downView.setTranslationX(x);
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onMove(downPosition, x);
                    }
                    // Consumed so the list does not also scroll vertically.
                    return true;
                }
                // Not a swipe, so the list handles the move as a normal scroll.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // open when slid past half of the opening distance
                    if (downView.getTranslationX() < openOffset(downView) / 2) {
                        // With a 900 px row the threshold is -150 px: releasing at -180 opens the
                        // row and releasing at -100 closes it; a cancelled gesture is settled the
                        // same way.
                        openAnimate(downPosition);
                    } else {
                        closeAnimate(downPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
