/*
 * Lazily created singleton with no state of its own, plus a NetworkResponse holder for one
 * message.
 */
package com.alnemex.zx.metome.managers.base;

public class BaseNetwork {
	
	private static BaseNetwork sInstance;
	public static synchronized BaseNetwork getInstance() {
		if (sInstance == null)
			sInstance = new BaseNetwork();
		return sInstance;
	}


	public static class NetworkResponse{

		private String msg;

		public String getMsg() {
			return msg;
		}

		public NetworkResponse(String msg) {
		this.msg=msg;
		}
	}


}
