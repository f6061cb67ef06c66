/*
 * Each of the three public methods builds the invoke item for one contact action and hands it to
 * run. run queues the item on the shared HTTP task queue and turns the queue's listener into the
 * caller's OnCommonCallBack: a success report becomes onSuccess or onFailed, and a fail report
 * becomes onFailed with its reason. Progress reports are dropped.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.evmetro.control.callback.OnCommonCallBack;
import com.mitalio.zhuoxinim.invokeitems.contacts.AppleAddFriendInvokItem;
import com.mitalio.zhuoxinim.invokeitems.contacts.DeleteFriendsInvokItem;
import com.mitalio.zhuoxinim.invokeitems.contacts.ReportFriendsInvokItem;

/**
 * The contact actions of the chat API: ask to add a friend, remove a friend, report a customer.
 * The callback gets the call's result object (whatever its code) or the failure reason.
 */
public class ContactsHandle {

	public static void applyAddFriend(String to_cust_id, OnCommonCallBack callBack) {
		run(new AppleAddFriendInvokItem(to_cust_id), callBack);
	}

	public static void deleteFriends(String to_cust_id, OnCommonCallBack callBack) {
		run(new DeleteFriendsInvokItem(to_cust_id), callBack);
	}

	public static void reportFriends(String content, String to_cust_id, int spam_type_id, OnCommonCallBack callBack) {
		run(new ReportFriendsInvokItem(content, to_cust_id, spam_type_id), callBack);
	}

	private static void run(HttpInvokeItem item, final OnCommonCallBack callBack) {
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						Object result = item.GetResultObject();
						// A success with no parsed result object counts as a failure with an empty
						// reason, so onSuccess is never called with a null result.
						if (result == null) {
							callBack.onFailed("");
						} else {
							callBack.onSuccess(result);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						callBack.onFailed(reason);
					}
				});
	}
}
