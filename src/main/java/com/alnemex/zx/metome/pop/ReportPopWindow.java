package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.view.View;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.UDetailsItemClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * Bottom popup with the report reasons: ad, porn, others and cancel. Every tap is sent as a
 * UDetailsItemClick (view id, anchor hash code as group id); the owning screen sends the report
 * (reason 1 or 2) or opens the report screen for others, and dismisses this popup.
 */
public class ReportPopWindow extends BottomPopWindow {

    public ReportPopWindow(Context context, Object anchor) {
        super(context, anchor, R.layout.pop_report, R.id.report_ad, R.id.report_porn, R.id.report_others,
                R.id.report_cancel);
    }

    @Override
    public void onClick(View v) {
        UDetailsItemClick event = new UDetailsItemClick();
        event.setViewId(v.getId());
        event.setGroupId(mAnchor.hashCode());
        EventBusUtil.sendEvent(event);
    }
}
