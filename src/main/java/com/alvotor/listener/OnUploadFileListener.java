package com.alvotor.listener;

/**
 * Upload callbacks; both report the path that was uploaded.
 */
public interface OnUploadFileListener {
	/**
	 * 成功
	 * @param path
	 * @param result
	 */
	public void OnSuccess(String path,String result);
	/**
	 * 失败
	 * @param path
	 * @param err
	 */
	public void OnFail(String path,String err);
}
