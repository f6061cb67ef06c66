/*
 * Posts an add-members request for a chat with the receiver id string and chat id; envelope
 * parsing and getOutput come from BaseHttpInvokeItem.
 */
package com.mitalio.zhuoxinim.invokeitems;

import java.util.HashMap;

public class GroupAddPersonInvokeItem extends BaseHttpInvokeItem {

	public GroupAddPersonInvokeItem(String ids, String group_id) {
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("type", "addChatCusts");
		mRequestParams.put("method", "eliteall.chat");
		mRequestParams.put("receive_cust_id", ids);
		mRequestParams.put("chat_id", group_id);
		SetRequestParams(mRequestParams);
		RequestHttpInvokeItem(true);
	}
}
