/*
 * Removes one member from a group chat. The chat id and the member's id go into the request
 * parameters along with type and method, and RequestHttpInvokeItem(true) runs only after they are
 * set.
 */
package com.mitalio.zhuoxinim.invokeitems.talk;

import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import java.util.HashMap;

public class DelParticipant extends BaseHttpInvokeItem{
	public DelParticipant(String chatId,String cust_id){
		HashMap<String,String> mRequestParams = new HashMap<String,String>();
		mRequestParams.put("type", "deleteChatCust");
		mRequestParams.put("method", "eliteall.chat");
		mRequestParams.put("chat_id", chatId);
		mRequestParams.put("delete_cust_id", cust_id);
		this.SetRequestParams(mRequestParams);
		this.RequestHttpInvokeItem(true);
	}
}
