/*
 * Wraps a VCUser component that holds the avatar, name, time and user info views, and forwards
 * each setter to it. The avatar sends click events from construction on; setUseAvatarClickEnable
 * either reattaches the sender or clears the avatar's click listener.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

public class VHHomeUser extends VHHomeBase {
    private VCUser mUser;

    public VHHomeUser(View v, Object anchor) {
        super(v, anchor);
        mUser = new VCUser(v);
        attachToClickEventSender(mUser.getAvatarView());
    }

    public void setAvatar(String path) {
        mUser.setAvatar(path);
    }

    public void setName(String name) {
        mUser.setName(name);
    }

    public void setTime(long time) {
        mUser.setTime(time);
    }

    public void showUserInfo(boolean show) {
        mUser.showUserInfo(show);
    }

    public void setUseAvatarClickEnable(boolean enable) {
        if (enable) {
            attachToClickEventSender(mUser.getAvatarView());
        } else {
            if (mUser.getAvatarView() != null) {
                mUser.getAvatarView().setOnClickListener(null);
            }
        }
    }
}
