/*
 * Common holder for home list diary rows: it wraps the row's menu area in a VCDiaryMenu, routes
 * clicks on that menu through attachToClickEventSender, and lets callers show or hide the menu and
 * set its label and time.
 */
package com.alnemex.zx.metome.holder;

import android.content.Context;
import android.view.View;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.OriUgc;

/**
 * 首页列表所有条目都包含的Holder
 */
public class VHDiary extends VHHomeBase {

    private VCDiaryMenu mMenu;

    public VHDiary(View view, Object anchor) {
        super(view, anchor);

        mMenu = new VCDiaryMenu(view);


        attachToClickEventSender(mMenu.getMenu());
    }

    public void showMenu(boolean visibility){
        showView(mMenu.getMenu(), visibility);
    }
    public void setMenuText(int right, OriUgc.UgcSendStatus sendStatus) {
        View menu = mMenu.getMenu();
        if (menu != null) {
            Context ctx = menu.getContext();

            // The visibility label appears only after a successful send; while sending, or on any
            // other status including null, the menu shows sending or failure text instead.
            if (sendStatus == OriUgc.UgcSendStatus.SUCCESS){

                // right 0 maps to private, 2 to friends, and every other value, 1 included, to
                // public.
                switch (right) {
                    case 0:
                        mMenu.setMenuText(ctx.getString(R.string.right_private));
                        break;
                    case 2:
                        mMenu.setMenuText(ctx.getString(R.string.right_friends));
                        break;
                    default:
                        mMenu.setMenuText(ctx.getString(R.string.right_public));
                        break;
                }
            } else if (sendStatus == OriUgc.UgcSendStatus.SENDING) {
                mMenu.setMenuText(ctx.getString(R.string.sending_state));
            } else {
                mMenu.setMenuText(ctx.getString(R.string.send_failed_state));
            }
        }
    }

    public void setTime(long time){
        mMenu.setTime(time);
    }

}
