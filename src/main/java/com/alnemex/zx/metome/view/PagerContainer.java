package com.alnemex.zx.metome.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame around a narrower ViewPager so the neighbouring pages show at its sides. Touches anywhere
 * in the frame drive the pager. The pager is the ViewPager child from the layout, or one made here.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private final Point mCenter = new Point();
    private final Point mInitialTouch = new Point();
    private boolean mNeedsRedraw = false;
    private boolean mOwnPager = false;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // pages outside the pager's own bounds must still be drawn
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getViewPager();
    }

    public ViewPager getViewPager() {
        if (mPager == null) {
            // Only the first child is checked. A ViewPager at any other index is not found, and a
            // new one is added.
            if (getChildCount() > 0 && getChildAt(0) instanceof ViewPager) {
                mPager = (ViewPager) getChildAt(0);
            } else {
                mPager = new ViewPager(getContext());
                mOwnPager = true;
                // Index 0 puts the made pager below any other children in drawing order.
                addView(mPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            mPager.setClipChildren(false);
            // Runs once, since mPager is set above, so the listener is never added twice.
            mPager.addOnPageChangeListener(this);
        }
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenter.x = w / 2;
        mCenter.y = h / 2;
        if (mOwnPager) {
            // a pager made here takes the middle two thirds; the side pages peek out of it
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs after the current layout pass. Width 900 gives margins of 150 and a
                    // 600-wide pager.
                    LayoutParams params = (LayoutParams) mPager.getLayoutParams();
                    params.leftMargin = params.rightMargin = getWidth() / 6;
                    mPager.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPager == null) {
            return super.onTouchEvent(ev);
        }
        // the pager is centred, so a touch is moved as if it had started at the centre
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept for the whole gesture. With the centre at 450, a down at
                // 100 shifts every event by 350, so a move to 200 arrives as 550 and the drag
                // distance stays 100.
                mInitialTouch.x = (int) ev.getX();
                mInitialTouch.y = (int) ev.getY();
                // fall through
            default:
                ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
                break;
        }
        return mPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // redraw the side pages while they move
        if (mNeedsRedraw) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Redraws happen only while the pager is dragged or settling, not when it is idle.
        mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
    }
}
