package com.alvotor.listener;

import com.alvotor.net.HttpInvokeItem;

/**
 * 获取文本
 *
 */
public interface OnHttpRequestTextListener extends OnHttpRequestListener {
	/**
	 * 操作成功
	 */
	public void OnSuccess(HttpInvokeItem fromClass,boolean isLocalCache,String text);
}
