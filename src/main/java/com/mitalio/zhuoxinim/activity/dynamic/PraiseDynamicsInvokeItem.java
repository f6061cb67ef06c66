/*
 * Sends a like for one dynamic. It uses the likeFeedByDynamic type under eliteall.dynamic with the
 * id as text, then calls RequestHttpInvokeItem(false).
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import java.util.HashMap;

public class PraiseDynamicsInvokeItem extends BaseHttpInvokeItem {
	
	public PraiseDynamicsInvokeItem(int info_id){
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("type", "likeFeedByDynamic");
		mRequestParams.put("method", "eliteall.dynamic");
		mRequestParams.put("info_id", String.valueOf(info_id));
		SetRequestParams(mRequestParams);
		RequestHttpInvokeItem(false);
	}
}
