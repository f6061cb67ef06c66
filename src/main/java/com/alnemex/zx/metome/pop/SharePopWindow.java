package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.view.View;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.UDetailsItemClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * Bottom popup with the share targets (timeline, QQ, WeChat), forward and report. A tap is sent
 * as a UDetailsItemClick carrying the view id and the anchor's hash code as group id; the screen
 * that owns the anchor does the share.
 */
public class SharePopWindow extends BottomPopWindow {

    private View mForwardView;
    private View mReportView;

    public SharePopWindow(Context context, Object anchor) {
        super(context, anchor, R.layout.pop_ugc_share, R.id.ll_forward, R.id.ll_share_01, R.id.ll_share_02,
                R.id.ll_share_03, R.id.ll_share_04, R.id.cancel);
        mForwardView = mContentView.findViewById(R.id.ll_forward);
        // ll_share_04 is the entry that hideReportView toggles.
        mReportView = mContentView.findViewById(R.id.ll_share_04);
    }

    /**
     * GONE rather than INVISIBLE, so the row takes no space. Nothing here shows forward again.
     */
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
        // Cancel closes the popup here. Other entries only send the event and leave the popup
        // open.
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
