package com.alnemex.zx.metome.gallery.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alnemex.zx.metome.view.previewpic.GestureImageView;

/**
 * Pager of zoomable pictures. A zoomed picture keeps a drag until it reaches its edge (it reports
 * canScrollHorizontally); only then does the pager turn the page.
 */
public class GalleryViewPager extends ViewPager {

    /**
     * Picture of the page in front, set by the adapter.
     */
    public GestureImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a current picture, multi-touch still goes to the pager.
        if (mCurrentView != null && ev.getPointerCount() > 1) {
            // two fingers zoom the current picture
            return false;
        }
        // ViewPager can throw here when a finger lifts in the middle of a gesture; not
        // intercepting leaves the touch to the picture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointer index lost after a pinch
            return false;
        }
    }
}
