/*
 * Guest cell with a toggle button that sends the shared click event; collapsing hides the user
 * info and marks the button selected, and expanding does the reverse.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

import com.alnemex.zx.metome.R;

public class VHLiveTopicGuest extends VHLiveTopicUser {
    private View toggleBtn;

    public VHLiveTopicGuest(View v) {
        super(v);
        toggleBtn = v.findViewById(R.id.toggle_btn);
        attachToClickEventSender(toggleBtn);
    }

    public void showToggleBtn(boolean isShow) {
        showView(toggleBtn, isShow);
    }

    public void collapse(boolean isCollapse) {
        showUserInfo(!isCollapse);
        toggleBtn.setSelected(isCollapse);
    }
}
