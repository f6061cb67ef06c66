/*
 * Result callback: an untyped model on success, message text on failure.
 */
package com.evmetro.control.callback;

public interface OnCommonCallBack {
	public void onSuccess(Object model);

	public void onFailed(String errorMsg);
}
