package com.alvotor.listener;

import android.view.View;

/**
 * Loading callbacks; success hands back the loaded view.
 */
public interface OnProgressListener {
	/**
	 * 加载成功
	 * @param child
	 */
	public void OnSuccess(View child);
	/**
	 * 进度
	 * @param current
	 * @param total
	 */
	public void OnProgress(long current,long total);
	/**
	 * 失败
	 * @param err
	 */
	public void OnFail(String err);
}
