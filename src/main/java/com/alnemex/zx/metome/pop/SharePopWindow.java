package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.UDetailsItemClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * Bottom popup with the share targets (timeline, QQ, WeChat), forward and report. A tap is sent
 * as a UDetailsItemClick carrying the view id and the anchor's hash code as group id; the screen
 * that owns the anchor does the share.
 */
public class SharePopWindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private Object mAnchor;

    private View mForwardView;
    private View mReportView;

    public SharePopWindow(Context context, Object anchor) {
        mAnchor = anchor;
        View contentView = View.inflate(context, R.layout.pop_ugc_share, null);
        mForwardView = contentView.findViewById(R.id.ll_forward);
        mReportView = contentView.findViewById(R.id.ll_share_04);
        int[] ids = {R.id.ll_forward, R.id.ll_share_01, R.id.ll_share_02, R.id.ll_share_03,
                R.id.ll_share_04, R.id.cancel};
        for (int id : ids) {
            View v = contentView.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.share_popup_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.measure(0, 0);
    }

    public void showPopupView(View parentView) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.setFocusable(true);
            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismissPopupView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void hideForwardView() {
        if (mForwardView != null) {
            mForwardView.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the report entry, false shows it again.
     */
    public void hideReportView(boolean hide) {
        if (mReportView != null) {
            mReportView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismissPopupView();
            return;
        }
        UDetailsItemClick event = new UDetailsItemClick();
        event.setViewId(v.getId());
        event.setGroupId(mAnchor.hashCode());
        EventBusUtil.sendEvent(event);
    }
}
