/*
 * Builds the request that deletes one reply: the constructor puts the deleteReply type, the
 * eliteall.reply method and the long id, as text, into the parameters before calling
 * RequestHttpInvokeItem(false).
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import java.util.HashMap;

public class DelReplyInvokeItem extends BaseHttpInvokeItem {
	
	public DelReplyInvokeItem(long reply_id){
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("type", "deleteReply");
		mRequestParams.put("method", "eliteall.reply");
		mRequestParams.put("reply_id", String.valueOf(reply_id));
		SetRequestParams(mRequestParams);
		RequestHttpInvokeItem(false);
	}
}
