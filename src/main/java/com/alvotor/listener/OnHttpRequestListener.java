package com.alvotor.listener;

/**
 * 公用的回调接口
 *
 */
public interface OnHttpRequestListener {
	/**
	 * 失败
	 */
	public void OnFail(boolean isUserCancel,String err);
	
	/**
	 * 下载进度
	 */
	public void OnProgress(long downloadBytes,long totalBytes);
}
