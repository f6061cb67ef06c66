package com.mitalio.zhuoxinim;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.mitalio.zhuoxinim.activity.PushServiceConn;
import com.mitalio.zhuoxinim.activity.map.baidu.BaiduLoacationUtil;
import com.mitalio.zhuoxinim.callback.OnGetGroupTalk;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.database.GroupPartManager;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.invokeitems.GetGroupMessageDetail;
import com.mitalio.zhuoxinim.protocol.MyCustomDbHelper;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.way.model.GroupTalk;
import com.way.model.GroupTalkParticipant;

/**
 * The chat part's access point inside the running app. The app's Application is MyApplication:
 * the context, the toast, the chat server key (auth) and the logged-out flag are MyApplication's;
 * this class keeps the chat state besides them: the logged-in customer (cust id, display id,
 * token, account), the settings (config), the chat page in front, the per-customer database and
 * the connection to the chat service (through PushServiceConn).
 */
public class ZhuoXinImApplication {

	/** The chat pages whose being in front changes how an incoming message is shown. */
	public enum PAGE {
		PAGE_NULL, PAGE_TALK, PAGE_TALK_DETAIL
	}

	/**
	 * Created with the class, so getInstance never returns null and needs no lock.
	 */
	public static final ZhuoXinImApplication mApplication = new ZhuoXinImApplication();
	public static ZXIMConfiguration config = new ZXIMConfiguration();

	/** Set when a message came in, so the conversation list reloads when shown next. */
	public static boolean IS_REFRESH_TOP_MSG = false;
	/** Whether the contacts page shows the count of new friend requests (until that list is opened). */
	public static boolean IS_SHOW_NEW_FRIENDS = true;
	/** Messages announced in the chat notification since the user last looked. */
	public static int notification_sum = 0;

	private static PAGE curPage = PAGE.PAGE_NULL;
	private static boolean newVersion;
	private MyCustomDbHelper dbHelper;

	public static ZhuoXinImApplication getInstance() {
		return mApplication;
	}

	/**
	 * The application context lives as long as the process, so the singletons here may keep it.
	 */
	public static Context getAppContext() {
		return MyApplication.getInstance();
	}

	public ZXIMConfiguration getConfig() {
		return config;
	}

	public static void showToast(String text) {
		MyApplication.showToast(text);
	}

	public static void showToast(int resId) {
		// The text is resolved with the application context, so no activity is needed.
		MyApplication.showToast(getAppContext().getString(resId));
	}

	public static String getAuth() {
		return MyApplication.getAuth();
	}

	public static void setAuth(String auth) {
		MyApplication.setAuth(auth);
	}

	public static boolean getIsLogoutConfig() {
		return MyApplication.getIsLogoutConfig();
	}

	/** The logged-in customer's id, "" when none. */
	public static String getCustId() {
		return config.getString("cust_id");
	}

	public static void setCustId(String custId) {
		config.putString("cust_id", custId);
	}

	public static String getDisplayId() {
		return config.getString("display_id");
	}

	public static void setDisplayId(String displayId) {
		config.putString("display_id", displayId);
	}

	/** The session token the chat API and service are called with. */
	public static String getAccessToken() {
		return config.getString("token");
	}

	/** The account (phone number) last logged in with, offered again on the login screen. */
	public static String getUserName() {
		return config.getString("account");
	}

	public static void setUserName(String account) {
		config.putString("account", account);
	}

	/** Records the logged-in customer's session: the service is registered with these. */
	public void setLoginInfo(String custId, String displayId, String token) {
		setCustId(custId);
		setDisplayId(displayId);
		config.putString("token", token);
	}

	/** Whether a newer app version is known (set by whoever checks for upgrades). */
	public static boolean getNewVersion() {
		return newVersion;
	}

	public static void setNewVersion(boolean hasNewVersion) {
		newVersion = hasNewVersion;
	}

	public static PAGE getCurPage() {
		return curPage;
	}

	public static void setCurPage(PAGE page) {
		curPage = page;
	}

	/** The name shown for a message of this category instead of its content; "" for text and unknown ones. */
	public static String GetMsgContentTypeName(String category) {
		// A switch on a null String throws, hence this check.
		if (category == null) {
			return "";
		}
		switch (category) {
		// Several codes share one label; "2", "14" and "26" all show the same image label.
		case "2":
		case "14":
		case "26":
			return "[图片]";
		case "3":
		case "16":
			return "[表情]";
		case "4":
			return "[语音]";
		case "5":
			return "[视频]";
		case "6":
			return "[文件]";
		case "11":
			return "[新闻]";
		case "12":
			return "[活动]";
		case "17":
			return "[位置]";
		default:
			return "";
		}
	}

	/** Open chat screens are tracked with the app's own screens, so a logout closes them all. */
	public void addActivity(Activity activity) {
		ActivityTack.getInstanse().addActivity(activity);
	}

	public void removeActivity(Activity activity) {
		ActivityTack.getInstanse().removeActivity(activity);
	}

	/**
	 * Closes every tracked screen, including the app's own, since they share one ActivityTack.
	 */
	public void ClearAllActivity() {
		ActivityTack.getInstanse().removeAll();
	}

	/** Registers this device for push under the logged-in customer's id. */
	public void regDeviceNo() {
		// The id is read at call time, so this must come after setLoginInfo. Results are only
		// logged; a failure is not retried here.
		XGPushManager.registerPush(getAppContext(), getCustId(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.i("ZhuoXinIm", "device registered: " + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.w("ZhuoXinIm", "device not registered: " + errCode + "," + msg);
			}
		});
	}

	/** The logged-in customer's chat database (one file per customer). */
	public synchronized MyCustomDbHelper getDbHelper() {
		// Fetched for the current cust id on every call, so a new login gets its own database. The
		// field keeps the last helper so closeDbHelper can close it.
		dbHelper = MyCustomDbHelper.getInstance(getAppContext(), getCustId());
		return dbHelper;
	}

	public synchronized void closeDbHelper() {
		if (dbHelper != null) {
			dbHelper.close();
			// Cleared so a second close does nothing; the next getDbHelper fetches a helper again.
			dbHelper = null;
		}
	}

	/** Hands a chat message to the chat service; 0 when it could not be sent. */
	public int sendMessage(MyEliteMsg message) {
		return PushServiceConn.getInstance(getAppContext()).sendMessage(message);
	}

	public BaiduLoacationUtil GetBaiduLoacationUtil() {
		return BaiduLoacationUtil.getInstance(getAppContext());
	}

	/**
	 * Fetches a group chat's details, stores the group and its members in custId's chat database
	 * and reports them to listener (which may be null); on failure the stored data stay as they
	 * were and listener.onFailed gets the reason and from.
	 */
	public void getNewGroup(final String custId, String chatId, final String from, final OnGetGroupTalk listener) {
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(new GetGroupMessageDetail(chatId, from)).SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						GetGroupMessageDetail.GetGroupMessageDetailResult result = ((GetGroupMessageDetail) item).getOutput();
						// Any code other than 2000 counts as failure. A null result is reported
						// with an empty reason.
						if (result == null || result.code != 2000) {
							if (listener != null) {
								listener.onFailed(result == null ? "" : "" + result.code, from);
							}
							return;
						}
						// Stored only if custId is still the logged-in customer; after a logout or
						// account switch, the listener still gets the result.
						if (custId != null && custId.equals(getCustId())) {
							saveGroup(result);
						}
						if (listener != null) {
							listener.onSucceeful("" + result.code, result);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						if (listener != null) {
							listener.onFailed(reason, from);
						}
					}
				});
	}

	private void saveGroup(GetGroupMessageDetail.GetGroupMessageDetailResult result) {
		// chat_id must be numeric; otherwise parseLong throws NumberFormatException inside this
		// success callback.
		long groupId = Long.parseLong(result.chat_id);
		GroupTalk groupTalk = new GroupTalk();
		groupTalk.group_id = groupId;
		groupTalk.name = result.name;
		groupTalk.type = 2;
		groupTalk.is_admin = result.is_admin;
		groupTalk.max_count = result.max_count;
		groupTalk.has_count = result.cust_total_count;
		groupTalk.org_type_id = result.org_type_id;
		groupTalk.org_id = result.org_id;
		groupTalk.join_status = result.join_status;
		groupTalk.json = result.json;
		groupTalk.last_update_id = result.last_update_id;
		new GroupTalkDbManager().insertFor(groupTalk);
		if (result.participants != null) {
			GroupPartManager partManager = new GroupPartManager();
			// Old members are deleted first, so the stored list matches the response. With a null
			// list, the stored members are kept.
			partManager.deleteGroupParticipants(groupId);
			for (GroupTalkParticipant participant : result.participants) {
				participant.group_id = groupId;
				partManager.insertFor(participant);
			}
		}
	}
}
