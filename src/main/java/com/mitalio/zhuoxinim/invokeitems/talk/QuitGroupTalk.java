/*
 * Leaves a group chat: builds the type, method and chat_id request parameters, then calls
 * RequestHttpInvokeItem(true) once they are in place.
 */
package com.mitalio.zhuoxinim.invokeitems.talk;

import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import java.util.HashMap;

public class QuitGroupTalk extends BaseHttpInvokeItem {
	public QuitGroupTalk(String chatId) {
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("type", "logoutChat");
		mRequestParams.put("method", "eliteall.chat");
		mRequestParams.put("chat_id", chatId);
		this.SetRequestParams(mRequestParams);
		this.RequestHttpInvokeItem(true);
	}
}
