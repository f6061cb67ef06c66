package com.mitalio.zhuoxinim.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.network.HttpUrl;
import com.alvotor.config.AppConfig;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings of the chat part.
 * <p>
 * Statically: where the chat servers are. The HTTP API ("eliteall") is reached at the server's
 * root, getBaseUrl(), followed by the query ("type=..&method=eliteall.*..."); getApiRootUrl() adds the session
 * (cust_id, token, display_id) for calls made on behalf of the logged-in customer. The server is
 * the system property metome.im.server, else the app's own server (HttpUrl.LOCALHOST). The chat
 * socket is at getIp():getPort(): the properties metome.im.host (default: the API server's host)
 * and metome.im.port (no default: 0 until set).
 * <p>
 * An instance (ZhuoXinImApplication.config) holds the logged-in customer's profile and the chat
 * preferences, kept in the app's "zxim_config" preferences so they survive a restart.
 */
public class ZXIMConfiguration {

	/** Runs the chat screens' database reads one after another, off the main thread. */
	public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	/** Folder for the chat's own files (e.g. the voice recording), the app's storage root. */
	public String root_path = AppConfig.getInstance().GetRootPath();

	private static String getServer() {
		String server = System.getProperty("metome.im.server");
		// An empty property counts as unset.
		return server != null && server.length() > 0 ? server : HttpUrl.LOCALHOST;
	}

	public static String getBaseUrl() {
		String server = getServer();
		return server + (server.endsWith("/") ? "" : "/") + "?";
	}

	public static String getApiRootUrl() {
		// Each session value is URL-encoded. The trailing "&" lets callers append the query, for
		// example "…&display_id=7&type=x".
		return getBaseUrl() + "cust_id=" + Uri.encode(ZhuoXinImApplication.getCustId())
				+ "&token=" + Uri.encode(ZhuoXinImApplication.getAccessToken())
				+ "&display_id=" + Uri.encode(ZhuoXinImApplication.getDisplayId()) + "&";
	}

	public static String getIp() {
		String host = System.getProperty("metome.im.host");
		if (host == null || host.length() == 0) {
			// A server string without a scheme parses with no host, and the result is then "".
			host = Uri.parse(getServer()).getHost();
		}
		return host == null ? "" : host;
	}

	public static int getPort() {
		// 0 when the property is unset or is not a number.
		return Integer.getInteger("metome.im.port", 0);
	}

	private SharedPreferences prefs() {
		// Read on every call, so writes from anywhere in the process are seen. Android returns one
		// cached instance per name.
		return MyApplication.getInstance().getSharedPreferences("zxim_config", Context.MODE_PRIVATE);
	}

	/** A stored text value of the chat part ("" when unset); ZhuoXinImApplication keeps its session here. */
	public String getString(String key) {
		// Storing null removes the key, so a null value also reads back as "".
		return prefs().getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes before it returns, so a call made on the main thread waits for the disk.
		prefs().edit().putString(key, value).commit();
	}

	public String getUserName() {
		return getString("user_name");
	}

	public void setUserName(String name) {
		putString("user_name", name);
	}

	public String getUserAvatar() {
		return getString("user_avatar");
	}

	public void setUserAvatar(String url) {
		putString("user_avatar", url);
	}

	/** 客户分类 1=创业者，2=投资人，3=顾问 (0 when unknown). */
	public int getCustClass() {
		return prefs().getInt("cust_class", 0);
	}

	public void setCustClass(int custClass) {
		prefs().edit().putInt("cust_class", custClass).commit();
	}

	public String getUserIdentity() {
		return getString("user_identity");
	}

	public void setUserIdentity(String identity) {
		putString("user_identity", identity);
	}

	public void setSchoolName(String schoolName) {
		putString("school_name", schoolName);
	}

	/** Whether a new message plays a sound (on by default). */
	public boolean getMsgVoice() {
		// Unset means on. The same holds for getMsgShake.
		return prefs().getBoolean("msg_voice", true);
	}

	public void storeMsgVoice(boolean on) {
		prefs().edit().putBoolean("msg_voice", on).commit();
	}

	/** Whether a new message vibrates (on by default). */
	public boolean getMsgShake() {
		return prefs().getBoolean("msg_shake", true);
	}

	public void storeMsgShake(boolean on) {
		prefs().edit().putBoolean("msg_shake", on).commit();
	}

	public int getUnreadChatMsgCount() {
		return prefs().getInt("unread_chat_msg_count", 0);
	}

	public void setUnreadChatMsgCount(int count) {
		prefs().edit().putInt("unread_chat_msg_count", count).commit();
	}

	/** The password and phone of a registration, kept until its verification step logs in. */
	public String getPwd() {
		return getString("pwd");
	}

	public void setPwd(String pwd) {
		putString("pwd", pwd);
	}

	public String getMobilePhone() {
		return getString("mobile_phone");
	}

	public void setMobilePhone(String phone) {
		putString("mobile_phone", phone);
	}

	/** How many friend requests are new (not yet seen on the new-friends screen). */
	public int getIsNewFriend() {
		return prefs().getInt("is_new_friend", 0);
	}

	public void setIsNewFriend(int count) {
		prefs().edit().putInt("is_new_friend", count).commit();
	}

	/** The customer's review status: 0 under review, otherwise checked. */
	public int getCheckStatus() {
		// A status never stored also reads as 0, that is, as under review.
		return prefs().getInt("check_status", 0);
	}

	public void setCheckStatus(int status) {
		prefs().edit().putInt("check_status", status).commit();
	}
}
