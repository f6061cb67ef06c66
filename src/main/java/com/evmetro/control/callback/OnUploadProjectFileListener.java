/*
 * Upload outcome callback; both methods pass an int result type and folder.
 */
package com.evmetro.control.callback;

public interface OnUploadProjectFileListener {

	void OnUploadFileSuccess(int resultType, String folder);

	void OnUploadFileFail(int resultType, String folder);

}
