/*
 * Callbacks Player uses for failures, position and video size updates, and finished playback.
 */
package com.alvotor.listener;

public interface OnMediaPlayerListener {
	/**
	 * 播放错误
	 */
	public void onFail(String err);
	
	/**
	 * 刷新时间
	 */
	public void onSeekComplete(int now,int total,int videoWidth,int videoHeight);
	
	/**
	 * 播放完毕
	 */
	public void onPlayComplete();
}
