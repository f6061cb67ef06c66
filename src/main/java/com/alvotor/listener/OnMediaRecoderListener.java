/*
 * Callbacks Recorder uses for start, failure, and reaching its duration or file-size limit.
 */
package com.alvotor.listener;

public interface OnMediaRecoderListener {
	/**
	 * 录音超时
	 */
	public void onOverDuration(int maxDuration);
	/**
	 * 录音文件超出大小限制
	 */
	public void onOverMaxFileSize(int maxFileSizeBytes);
	/**
	 * 录音失败
	 */
	public void onFail(String err);
	/**
	 * 开始录音
	 */
	public void onStart();
}
