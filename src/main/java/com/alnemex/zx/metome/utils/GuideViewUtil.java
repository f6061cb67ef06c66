package com.alnemex.zx.metome.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A full-screen guide picture laid over an activity. Each tap on it counts one step and is
 * reported to the listener; after the given number of steps the guide goes away.
 */
public class GuideViewUtil {

    public interface OnChangeListener {
        /**
         * @param index number of taps so far (1 after the first tap)
         */
        void onChangeListener(View view, int index);
    }

    private final ViewGroup mParent;
    private final ImageView mGuideView;
    private final int mCount;
    private final OnChangeListener mListener;
    private int mIndex;

    /**
     * The guide is shown as soon as it is built. The check runs after counting a tap, so a count
     * of 0 or less still needs one tap to remove it.
     */
    public GuideViewUtil(Activity activity, int drawableResId, int count, OnChangeListener listener) {
        mCount = count;
        mListener = listener;
        // The decor view is a FrameLayout above the content, so the picture also covers the title
        // area.
        mParent = (ViewGroup) activity.getWindow().getDecorView();
        mGuideView = new ImageView(activity);
        mGuideView.setImageResource(drawableResId);
        mGuideView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Clickable so taps stop at the guide and never reach the screen below.
        mGuideView.setClickable(true);
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex++;
                if (mListener != null) {
                    mListener.onChangeListener(v, mIndex);
                }
                if (mIndex >= mCount) {
                    remove();
                }
            }
        });
        mParent.addView(mGuideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hiding keeps the view in place and keeps the tap count.
     */
    public void setImgVisibility(boolean visible) {
        mGuideView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void remove() {
        // Guard so that a second removal is a no-op.
        if (mGuideView.getParent() != null) {
            mParent.removeView(mGuideView);
        }
    }
}
