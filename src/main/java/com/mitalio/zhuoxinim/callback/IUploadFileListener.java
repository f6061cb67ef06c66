package com.mitalio.zhuoxinim.callback;

import com.mitalio.zhuoxinim.activity.dynamic.FileMessage;

/**
 * Called on the main thread when an upload has finished, successful or not (check code).
 */
public interface IUploadFileListener {
	/**
	 * One call per finished upload; the FileMessage holds the outcome.
	 */
	void OnUploadFile(FileMessage fileMessage);
}
