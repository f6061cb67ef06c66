/*
 * Upload outcome callback: a path on success, error text on failure.
 */
package com.evmetro.control.callback;

public interface OnUploadFile2Listener {

	void OnUploadFileSuccess(String path);

	void OnUploadFileFail(String error);
}
