/*
 * Inflates a layout into a match-parent-wide PopupWindow, routes taps on the given view ids to the
 * subclass's onClick, and shows it at the bottom center of the parent's window. Subclasses pass
 * their layout and ids, then read mContentView and mAnchor.
 */
package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnemex.zx.metome.R;

/**
 * A full-width popup at the bottom of the screen, built from a layout whose listed views report
 * their taps to onClick: the share, report and diary menus.
 */
public abstract class BottomPopWindow implements View.OnClickListener {

    protected final Object mAnchor;
    protected final View mContentView;
    private final PopupWindow mPopupWindow;

    protected BottomPopWindow(Context context, Object anchor, int layoutId, int... clickIds) {
        mAnchor = anchor;
        mContentView = View.inflate(context, layoutId, null);
        for (int id : clickIds) {
            View v = mContentView.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.share_popup_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // With a background set and outside touch enabled, a tap outside the popup or the back key
        // closes it, also on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // A measure spec of 0 is UNSPECIFIED, so the content gets a measured size before its first
        // show.
        mContentView.measure(0, 0);
    }

    public void showPopupView(View parentView) {
        // Showing a popup that is already visible would throw, so repeated calls do nothing.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.setFocusable(true);
            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismissPopupView() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
