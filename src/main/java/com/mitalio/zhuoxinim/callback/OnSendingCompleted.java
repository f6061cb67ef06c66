package com.mitalio.zhuoxinim.callback;

import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

/**
 * Stages of sending a chat message: shown in the list (preview), then delivered or failed.
 */
public interface OnSendingCompleted {
	/**
	 * Comes before the outcome, so the message can be listed at once.
	 */
	void onPreview(MyEliteMsg message);

	void onSucceeful(MyEliteMsg message);

	void onFailed(MyEliteMsg message);
}
