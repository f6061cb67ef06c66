/*
 * Callback receiving an integer version code plus descriptive version text.
 */
package com.evmetro.control.callback;

public interface OnGetNewVersion {
	public void onSucceeful(int versionCode, String versionInfo);
}
