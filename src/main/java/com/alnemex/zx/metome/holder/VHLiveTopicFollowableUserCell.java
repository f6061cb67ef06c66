/*
 * Adds a follow control, whose view sends the shared click event, plus head and tail views that
 * can be shown or hidden for each cell. The follow state is passed straight to the VCFollowable
 * component.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

import com.alnemex.zx.metome.R;

public class VHLiveTopicFollowableUserCell extends VHLiveTopicUser {
    private VCFollowable mFollowable;
    private View mCellHead;
    private View mCellTail;

    public VHLiveTopicFollowableUserCell(View v) {
        super(v);
        mFollowable = new VCFollowable(v);
        attachToClickEventSender(mFollowable.getView());
        mCellHead = v.findViewById(R.id.cell_head);
        mCellTail = v.findViewById(R.id.cell_tail);
    }

    public void setFollowState(int state) {
        mFollowable.setFollowState(state);
    }

    public void showHead(boolean isShow) {
        showView(mCellHead, isShow);
    }

    public void showTail(boolean isShow) {
        showView(mCellTail, isShow);
    }
}
