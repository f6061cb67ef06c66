/*
 * Callback given an upload's parsed result and whether it failed.
 */
package com.mitalio.zhuoxinim.invokeitems.talk;

import com.way.chat.common.tran.bean.SendFileResult;

public interface OnAttachedListener {
	void onAttached(SendFileResult result, boolean isFailed);
}
