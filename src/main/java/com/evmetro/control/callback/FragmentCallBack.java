/*
 * Callback receiving a string type label and its updated count.
 */
package com.evmetro.control.callback;

public interface FragmentCallBack {
	public void updateMsgCount(String type, int count);
}
