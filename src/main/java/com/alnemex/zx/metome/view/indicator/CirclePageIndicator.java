/*
 * Registers itself as the pager's page-change listener, records the current page and scroll offset
 * from each event, redraws, and forwards the event to the one outside listener. The dot count is
 * read from the adapter, less mExtraNumber, on every measure and draw, so notifyDataSetChanged
 * only has to request layout and a redraw. Dot centres are three radii apart, so the filled dot
 * slides between two neighbours as positionOffset goes from 0 to 1.
 */
package com.alnemex.zx.metome.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page: pages are drawn in pageColor with a stroke ring, the
 * current one filled with fillColor and following the swipe. extraNumber pages at the end of the
 * adapter get no dot. Page events are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 3dp; centres 3 * mRadius apart leave a gap of one radius between dots.
     */
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;
    private int mExtraNumber = 0;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(Color.TRANSPARENT);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.parseColor("#dddddd"));
        mPaintStroke.setStrokeWidth(density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * Number of pages at the end of the adapter that get no dot.
     */
    public void setExtraNumber(int extraNumber) {
        mExtraNumber = extraNumber;
        requestLayout();
        invalidate();
    }

    /**
     * Returns 0 when there is no pager or adapter, and is clamped to 0 when mExtraNumber exceeds
     * the page count.
     */
    private int getDotCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : Math.max(0, adapter.getCount() - mExtraNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 3;
        float width = spacing * (count - 1);
        // For example, radius 9 and 4 dots give spacing 27 and a span of 81 between the first and
        // last centres; in an unpadded view 181 wide, startX = 50.
        float startX = (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f + getPaddingLeft();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Page circles shrink by half the stroke width so the ring's outer edge lands on mRadius,
        // the same size as the filled dot.
        float pageRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            // With the default transparent page colour, this fill draw is skipped.
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, mPaintPageFill);
            }
            // a stroke width of 0 means no ring (Paint would draw a hairline)
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, mPaintStroke);
            }
        }
        // The current page is clamped to the last dot, so pages in the extra range show the last
        // dot filled. The offset is dropped on the last dot so the fill cannot slide past it.
        int current = mCurrentPage >= count ? count - 1 : mCurrentPage;
        float offset = current < count - 1 ? mPageOffset : 0;
        canvas.drawCircle(startX + (current + offset) * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // Width is count diameters of 2r plus (count - 1) gaps of r, plus padding, plus 1 for
        // truncation; for example, r = 9 and 4 dots give 72 + 27 + 1 = 100.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so this listener is not added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks from the old pager so its events no longer move the dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // view must not be null, since it is dereferenced here.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Set even without a pager, so the filled dot can be positioned before setViewPager.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the left-hand page and positionOffset the fraction moved
        // toward the next; onDraw adds the two to place the filled dot.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Clears the offset so the filled dot sits exactly on the selected page until the next
        // scroll event.
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
