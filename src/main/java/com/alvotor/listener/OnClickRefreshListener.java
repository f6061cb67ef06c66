/*
 * Single-method callback for a refresh action triggered by a click.
 */
package com.alvotor.listener;

public interface OnClickRefreshListener {
	/**
	 * 刷新事件
	 */
	public void OnClickRefresh();
}
