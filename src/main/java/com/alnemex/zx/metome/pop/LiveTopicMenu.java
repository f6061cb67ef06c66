/*
 * Bottom action sheet for one live topic. The constructor inflates pop_live_topic, binds its views
 * with ButterKnife and sets up the window. showPopupView stores the topic, shows the sheet and
 * then picks the visible actions from whether the current user owns the topic and from the topic's
 * status. A click on anything but cancel is posted through EventBusUtil as a LiveTopicMenuClick,
 * and every click closes the sheet.
 */
package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.bean.vo.LiveTopicMenuClick;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;

public class LiveTopicMenu implements View.OnClickListener{

    @InjectView(R.id.title)
    TextView titleView;

    @InjectView(R.id.unfollow) View unfollowView;
    @InjectView(R.id.unfollow_divider) View unfollowDivider;

    @InjectView(R.id.remove_divider) View removeDivider;
    @InjectView(R.id.remove) View removeView;
    @InjectView(R.id.remove_text) TextView removeText;

    @InjectView(R.id.close_divider) View closeDivider;
    @InjectView(R.id.close) View closeView;

    private PopupWindow mPopupWindow;

    /**
     * The topic from the latest showPopupView; onClick and getTopic read it, and it is null before
     * the first show.
     */
    private LiveTopic topic;

    public LiveTopicMenu(Context context) {
        initPopAtLocation(context);
    }

    private void initPopAtLocation(Context context) {
        View contentView = getContentView(context);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.share_popup_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.measure(0, 0);
        // Sends system dismissals through dismissPopupView, so focus is dropped whichever way the
        // sheet closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupView();
            }
        });

    }

    private View getContentView(Context context) {
        View contentView = View.inflate(context, R.layout.pop_live_topic, null);
        // Must run before any bound field is touched; it fills the @InjectView fields and hooks up
        // onClick.
        ButterKnife.inject(this,contentView);
        return contentView;
    }

    public void showPopupView(View parentView,LiveTopic topic) {
        this.topic = topic;

        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(true);
        }

        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Views are filled in after showAtLocation, so the changes apply to the sheet already on
        // screen.
        titleView.setText(topic.getTitle());

        // readUserInfo must return a user here, since its uid is read just below.
        UserInfo user = UserManager.readUserInfo();
        // Unfollow and its divider are hidden on every show.
        if(unfollowView.getVisibility() == View.VISIBLE){
            unfollowView.setVisibility(View.GONE);
            unfollowDivider.setVisibility(View.GONE);
        }

       // Owner with status 0: close shown and remove hidden. Owner with any other status: close
       // hidden and remove shown as live_remove. Non-owner: close hidden and remove shown as
       // live_quit.
       if(topic.getUid() == user.getUid()){//本人
            removeText.setText(R.string.live_remove);
            if(topic.getStatus() == 0){
                // closeView and closeDivider are always switched together, so closeView's
                // visibility stands for both.
                if(closeView.getVisibility() != View.VISIBLE) {
                    closeDivider.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                }
                if(removeView.getVisibility() == View.VISIBLE){
                    removeView.setVisibility(View.GONE);
                }

            }else{
                if(closeView.getVisibility() == View.VISIBLE) {
                    closeDivider.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                }
                if(removeView.getVisibility() != View.VISIBLE) {
                    removeView.setVisibility(View.VISIBLE);
                }
            }

       }else{
           if(closeView.getVisibility() == View.VISIBLE) {
               closeDivider.setVisibility(View.GONE);
               closeView.setVisibility(View.GONE);
           }
           if(removeView.getVisibility() != View.VISIBLE) {
               removeView.setVisibility(View.VISIBLE);
           }
            removeText.setText(R.string.live_quit);
        }
    }

    private void dismissPopupViewAtDown() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(false);
        }
    }

    public void dismissPopupView() {
        dismissPopupViewAtDown();
    }

    @Override
    @OnClick({R.id.unfollow,R.id.close,R.id.remove,R.id.cancel})
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismissPopupView();
        } else {
            LiveTopicMenuClick itemClick = new LiveTopicMenuClick();
            itemClick.setId(v.getId());
            itemClick.setTopic(topic);
            // The hash code of the clicked view's context lets subscribers tell which hosting
            // context sent the event.
            itemClick.setGroupdId(v.getContext().hashCode());
            EventBusUtil.sendEvent(itemClick);
            dismissPopupView();
        }
    }

    /**
     * Drops the window only; dismiss still checks for null, but showPopupView must not be called
     * afterwards.
     */
    public void release() {
        if (mPopupWindow != null) mPopupWindow = null;
    }

    public LiveTopic getTopic() {
        return topic;
    }
}
