/*
 * Single callback delivering a path string on successful completion.
 */
package com.evmetro.control.callback;

public interface OnDownloadGif {
	void OnDownloadSuccess(String gifPath);
}
