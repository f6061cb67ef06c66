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
 * Bottom popup with the report reasons: ad, porn, others and cancel. Every tap is sent as a
 * UDetailsItemClick (view id, anchor hash code as group id); the owning screen sends the report
 * (reason 1 or 2) or opens the report screen for others, and dismisses this popup.
 */
public class ReportPopWindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private Object mAnchor;

    public ReportPopWindow(Context context, Object anchor) {
        mAnchor = anchor;
        View contentView = View.inflate(context, R.layout.pop_report, null);
        int[] ids = {R.id.report_ad, R.id.report_porn, R.id.report_others, R.id.report_cancel};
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

    @Override
    public void onClick(View v) {
        UDetailsItemClick event = new UDetailsItemClick();
        event.setViewId(v.getId());
        event.setGroupId(mAnchor.hashCode());
        EventBusUtil.sendEvent(event);
    }
}
