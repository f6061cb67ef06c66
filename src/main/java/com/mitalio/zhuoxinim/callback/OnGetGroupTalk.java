package com.mitalio.zhuoxinim.callback;

import com.mitalio.zhuoxinim.invokeitems.GetGroupMessageDetail;

/**
 * Result of fetching a group chat's details; from is the origin tag given with the request.
 */
public interface OnGetGroupTalk {
	/**
	 * The success call gets the result; only the failure call gets from.
	 */
	void onSucceeful(String status, GetGroupMessageDetail.GetGroupMessageDetailResult result);

	void onFailed(String status, String from);
}
