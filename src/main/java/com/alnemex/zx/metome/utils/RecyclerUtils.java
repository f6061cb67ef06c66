/*
 * Detects taps on RecyclerView items. The touch listener passes each intercepted event to a
 * GestureDetector; when it reports a single tap, the child under the touch point is mapped to its
 * adapter position and handed to the callback.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView helpers.
 */
public class RecyclerUtils {

    private RecyclerUtils() {
    }

    /**
     * Reports single taps on a RecyclerView's items with their adapter position.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        private final OnItemClickListener mListener;
        private final GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report the finger-up of a
                    // tap, which is when the click fires.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                // This is the adapter position, not the child's index among laid-out views, which
                // shifts as the list scrolls.
                int position = view.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(child, position);
                }
            }
            // Never intercepts, so children and the RecyclerView's own scrolling still receive
            // every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
