package com.alvotor.listener;

import com.alvotor.net.HttpInvokeItem;

/**
 * 获取图片
 *
 */
public interface OnHttpRequestImgListener extends OnHttpRequestListener {
	/**
	 * 操作成功
	 */
	public void OnSuccess(HttpInvokeItem fromClass,boolean isLocalCache,String fullPath,String url);
}
