package com.mitalio.zhuoxinim.configuration;

/**
 * The session the chat service (PushService) works for: the customer, his display id and token
 * as registered by the app, the customer served before (to tell a change of account), and whether
 * the customer is logged out (then the service keeps no connection).
 */
public class PushServiceShareData {
	private static PushServiceShareData instance;

	private String custId;
	private String oldCustId;
	private String displayId;
	private String token;
	/**
	 * True at start: a fresh process counts as logged out until the app sets a session.
	 */
	private boolean isLogout = true;

	/**
	 * Only creation is synchronized, which gives one instance per process. The fields themselves
	 * are read and written without a lock.
	 */
	public static synchronized PushServiceShareData getInstance() {
		if (instance == null) {
			instance = new PushServiceShareData();
		}
		return instance;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getOldCustId() {
		return oldCustId;
	}

	public void setOldCustId(String oldCustId) {
		this.oldCustId = oldCustId;
	}

	public String getDisplayId() {
		return displayId;
	}

	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean getIsLogout() {
		return isLogout;
	}

	public void setIsLogout(boolean isLogout) {
		this.isLogout = isLogout;
	}
}
