/*
 * Builds the request that deletes one dynamic: the constructor packs the deleteDynamic type, the
 * eliteall.dynamic method and the id, as text, into the parameters, then calls
 * RequestHttpInvokeItem(false).
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import com.mitalio.zhuoxinim.invokeitems.BaseHttpInvokeItem;

import java.util.HashMap;

public class DelDynamicsInvokeItem extends BaseHttpInvokeItem {
	
	public DelDynamicsInvokeItem(int info_id){
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("type", "deleteDynamic");
		mRequestParams.put("method", "eliteall.dynamic");
		mRequestParams.put("info_id", String.valueOf(info_id));
		SetRequestParams(mRequestParams);
		RequestHttpInvokeItem(false);
	}
}
