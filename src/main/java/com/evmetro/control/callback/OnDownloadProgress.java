/*
 * Progress callback reporting current progress against a maximum, both longs.
 */
package com.evmetro.control.callback;

public interface OnDownloadProgress {
	public void onProgress(long progress, long max);
}
