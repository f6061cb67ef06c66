package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.view.View;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.DiaryMenuClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * Bottom menu for one diary item: switch to private or public, resend a failed upload, remove.
 * A tap is sent as a DiaryMenuClick with the item's index and ugc and the anchor's hash code as
 * group id; cancel only closes the menu.
 */
public class DiaryMenu extends BottomPopWindow {

    private View mPrivateView;
    private View mPublicView;
    private View mResendView;

    private int index;
    private OriUgc ugc;

    public DiaryMenu(Context context, Object anchor) {
        // Cancel is in the listed ids so that onClick can close the menu for it.
        super(context, anchor, R.layout.pop_diary_menu, R.id.right_private, R.id.right_public, R.id.resend,
                R.id.remove, R.id.cancel);
        mPrivateView = mContentView.findViewById(R.id.right_private);
        mPublicView = mContentView.findViewById(R.id.right_public);
        mResendView = mContentView.findViewById(R.id.resend);
    }

    /**
     * A sent item offers the rights it does not have yet (0 private, 1 public); an item whose
     * upload failed offers resend instead. Remove is always offered.
     */
    public void showPopupView(View parentView, int index, OriUgc ugc) {
        // Kept for onClick, which sends them later with the tapped id. ugc must not be null.
        this.index = index;
        this.ugc = ugc;

        // Example: a sent item with rights 0 offers public and remove, and with rights 1 offers
        // private and remove. A failed item offers resend and remove. Any other status offers only
        // remove.
        boolean sent = ugc.getSendStatus() == OriUgc.UgcSendStatus.SUCCESS;
        showView(mPrivateView, sent && ugc.getRights() != 0);
        showView(mPublicView, sent && ugc.getRights() != 1);
        showView(mResendView, ugc.getSendStatus() == OriUgc.UgcSendStatus.FAULT);
        showPopupView(parentView);
    }

    private static void showView(View v, boolean show) {
        if (v != null) {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel sends nothing. Every other entry sends the event, and all taps close the menu.
        if (v.getId() != R.id.cancel) {
            DiaryMenuClick event = new DiaryMenuClick();
            event.setId(v.getId());
            event.setIndex(index);
            event.setUgc(ugc);
            // The anchor's hash code lets a receiver tell which anchor opened the menu.
            event.setGroupdId(mAnchor.hashCode());
            EventBusUtil.sendEvent(event);
        }
        dismissPopupView();
    }
}
