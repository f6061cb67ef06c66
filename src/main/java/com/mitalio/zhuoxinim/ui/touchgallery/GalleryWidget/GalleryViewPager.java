/*
 * ViewPager that lets the shown zoomable image keep a drag until the image sits at an edge.
 * handleMotionEvent stores the down point in last and returns the x/y offset from it for move and
 * up events. onTouchEvent and onInterceptTouchEvent forward an event to ViewPager when
 * mCurrentView reports the pager can scroll, or when the drag heads away from the edge the image
 * rests on. The adapter's setPrimaryItem keeps mCurrentView pointing at the current page.
 */
package com.mitalio.zhuoxinim.ui.touchgallery.GalleryWidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitalio.zhuoxinim.ui.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {
	PointF last;
	public TouchImageView mCurrentView;

	@SuppressLint("Instantiatable")
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	/**
	 * Returns null for down and every other action, which callers read as "direction unknown".
	 */
	private float[] handleMotionEvent(MotionEvent event) {
		float[] difference = null;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(event.getX(0), event.getY(0));
			// Example: down at x=300, move to x=260 gives difference[0] = -40, a leftward drag.
			difference = new float[] { curr.x - last.x, curr.y - last.y };
			break;
		}

		return difference;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		try {
			// Up events always reach ViewPager first, so it can finish a drag even when the checks
			// below reject the event.
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				super.onTouchEvent(ev);
			}

			float[] difference = handleMotionEvent(ev);

			if (mCurrentView.pagerCanScroll()) {
				ret = super.onTouchEvent(ev);
			} else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
				ret = super.onTouchEvent(ev);
			} else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
				ret = super.onTouchEvent(ev);
			} else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				ret = super.onTouchEvent(ev);
			}
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		try {
			float[] difference = handleMotionEvent(ev);

			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				super.onInterceptTouchEvent(ev);
			}

			if (mCurrentView.pagerCanScroll()) {
				ret = super.onInterceptTouchEvent(ev);
			} else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
				ret = super.onInterceptTouchEvent(ev);
			} else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
				ret = super.onInterceptTouchEvent(ev);
			} else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				ret = super.onInterceptTouchEvent(ev);
			}
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}
}
