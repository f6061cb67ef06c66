package com.alvotor.listener;

/**
 * Two overloads: one per finished item, one when the whole scope is done.
 */
public interface OnHttpRequestQueue {
	/**
	 * 单项操作完毕
	 * @param ret
	 */
	public void OnComplete(Object ret);
	/**
	 * 所有操作结束
	 */
	public void OnComplete(String name_scoup);
}
