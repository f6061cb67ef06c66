/*
 * Everything runs through dispatchTouchEvent, which sees each event before the child. Moves become
 * pullDownY (positive) or pullUpY (negative) at half the finger's distance. applyOffsets
 * translates the content and the hint views by these, and state picks the hint text. Lifting in a
 * release state calls the listener, and moveBack parks the content at the hint height.
 * refreshFinish or loadmoreFinish later runs finishRunnable, which sets DONE and slides back to
 * rest, and the animation's end returns the layout to INIT. The hints are children added in the
 * constructor, so getPullableView skips them.
 */
package com.alnemex.zx.metome.view.pull2listview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view (its first child). Pulling the content down past refreshDist and letting
 * go starts a refresh; pulling it up at the end starts a load-more. A hint line above / below the
 * content tells the state. The listener does the work and reports back with refreshFinish /
 * loadmoreFinish (SUCCEED or FAIL), after which the content slides back. A child that implements
 * Pullable decides itself when a pull may start; any other child may be pulled down when it
 * cannot scroll further up, and up when it cannot scroll further down.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Any result other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT and the RELEASE states follow the pull distance; REFRESHING and LOADING last until a
     * finish call; DONE lasts while sliding back to rest.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** the content moves by a half of the finger's move */
    private static final float RATIO = 2f;
    private static final int SHOW_RESULT_MS = 500;

    private int state = INIT;
    private OnRefreshListener mListener;
    /**
     * A new pull in one direction starts only while the other offset is zero.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    private final float refreshDist;
    private float lastY;
    private boolean pulling;
    private final TextView headView;
    private final TextView footView;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp is both the pull needed to trigger and the height of each hint line.
        refreshDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        headView = newHint(context, Gravity.TOP);
        footView = newHint(context, Gravity.BOTTOM);
        changeState(INIT);
    }

    private TextView newHint(Context context, int gravity) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(Color.GRAY);
        hint.setVisibility(INVISIBLE);
        // Each hint is refreshDist high at the top or bottom, and applyOffsets keeps it shifted
        // out of view until the content is pulled.
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist, gravity));
        return hint;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private View getPullableView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getPullableView();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getPullableView();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return content != null && !content.canScrollVertically(1);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    private void applyOffsets() {
        View content = getPullableView();
        if (content != null) {
            content.setTranslationY(pullDownY + pullUpY);
        }
        headView.setVisibility(pullDownY > 0 ? VISIBLE : INVISIBLE);
        // The head starts refreshDist above its slot, so its bottom edge follows the content's
        // top; at a pull of refreshDist it is fully shown.
        headView.setTranslationY(pullDownY - refreshDist);
        footView.setVisibility(pullUpY < 0 ? VISIBLE : INVISIBLE);
        footView.setTranslationY(refreshDist + pullUpY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                if (backAnimator != null && (state == INIT || state == DONE)) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Once pulled down, every move stays in this branch until the offset returns to 0,
                // even when the finger moves up. A new pull down needs the content at its top and
                // no load in progress.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
                    // RATIO halves the movement; for example, a 120px finger pull at density 1
                    // gives 60, which reaches refreshDist and switches to RELEASE_TO_REFRESH.
                    pullDownY = Math.max(0, pullDownY + dy / RATIO);
                    pulling = true;
                    // Only switches between INIT and the release state, so pulling during
                    // REFRESHING or DONE moves the content but keeps the state.
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy / RATIO);
                    pulling = true;
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                    }
                } else {
                    pulling = false;
                }
                if (pulling) {
                    applyOffsets();
                    // the child stops scrolling while the layout is pulled
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Work starts only when the finger lifts in a release state. With no listener, the
                // state stays REFRESHING or LOADING until a finish call.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // The content slides back whether or not work was started.
                if (pullDownY != 0 || pullUpY != 0) {
                    moveBack();
                }
                break;
            default:
                break;
        }
        // The child still gets the event, turned into CANCEL while pulling; returning true keeps
        // the rest of the gesture coming to this layout.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Slides the content to where the state wants it: the hint height while refreshing or
     * loading, else back to rest.
     */
    private void moveBack() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // Animates whichever offset is non-zero, checking the downward one first.
        final boolean down = pullDownY != 0;
        float from = down ? pullDownY : pullUpY;
        // For example, a release in REFRESHING with pullDownY 150 animates 150 to refreshDist,
        // keeping the header shown; in DONE it animates to 0.
        float to = state == REFRESHING && down ? refreshDist : state == LOADING && !down ? -refreshDist : 0;
        backAnimator = ValueAnimator.ofFloat(from, to);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (down) {
                    pullDownY = (Float) animation.getAnimatedValue();
                } else {
                    pullUpY = (Float) animation.getAnimatedValue();
                }
                applyOffsets();
            }
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled slide also ends here but leaves an offset, so the state stays DONE
                // until a later moveBack reaches 0.
                if (state == DONE && pullDownY == 0 && pullUpY == 0) {
                    changeState(INIT);
                }
            }
        });
        backAnimator.start();
    }

    /**
     * Ends a refresh: shows the result for a moment, then slides the content back.
     */
    public void refreshFinish(int refreshResult) {
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /**
     * Ends a load-more: shows the result for a moment, then slides the content back.
     */
    public void loadmoreFinish(int loadResult) {
        footView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        // Drops any pending finish, so back-to-back calls slide back only once, after the last
        // result.
        removeCallbacks(finishRunnable);
        // With the content already at rest, the layout returns straight to INIT.
        if (pullDownY == 0 && pullUpY == 0) {
            changeState(INIT);
            return;
        }
        postDelayed(finishRunnable, SHOW_RESULT_MS);
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // DONE makes moveBack aim for 0 and stops pulls from changing the state until the
            // slide ends.
            state = DONE;
            moveBack();
        }
    };

    /**
     * Stops pending work and forgets the listener (for the owner's onDestroy).
     */
    public void release() {
        // Also cancels the slide-back, so no callback touches the views after this.
        removeCallbacks(finishRunnable);
        if (backAnimator != null) {
            backAnimator.cancel();
            backAnimator = null;
        }
        mListener = null;
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
