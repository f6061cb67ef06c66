/*
 * Wraps a VCUser built on the same root view and forwards the avatar, name, time and visibility
 * setters to it; the avatar view is also wired to the base class's click event sender.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

public class VHLiveTopicUser extends VHLiveTopicBase {
	
	private VCUser mUser;
	
	public VHLiveTopicUser(View root) {
		super(root);
		mUser = new VCUser(root);
		
		attachToClickEventSender(mUser.getAvatarView());
	}
	
	public void setAvatar(String url) {
		mUser.setAvatar(url);
	}
	
	public void setName(String name) {
		mUser.setName(name);
	}
	
	public void setTime(long time) {
		mUser.setTime(time);
	}

	public void showUserInfo(boolean b) {
		mUser.showUserInfo(b);
	}
}
