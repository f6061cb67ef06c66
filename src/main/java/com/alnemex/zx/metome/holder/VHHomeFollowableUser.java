/*
 * Adds a VCFollowable built from the root view; its view reports through the shared click sender,
 * and setFollowState forwards to it.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

public class VHHomeFollowableUser extends VHHomeUser {

    private VCFollowable mFollowable;

    public VHHomeFollowableUser(View v, Object anchor) {
        super(v, anchor);

        mFollowable = new VCFollowable(v);

        attachToClickEventSender(mFollowable.getView());
    }

    public void setFollowState(int state) {
        mFollowable.setFollowState(state);
    }
}
