/*
 * Holds string constants for sharing: two app id values, key names for a wx share result with its
 * code and message, an action key with its invite value, and three keys grouped under
 * ShowMsgActivity.
 */
package com.alnemex.zx.metome.share;

public class AppConstants {
	
	public static final String APP_ID = "YOUR_APP_ID";
	
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	// wx 分享结果
	public static final String WX_RESULT = "result";
	
	public static final String WX_RESULT_CODE = "ret";
	
	public static final String WX_RESULT_MSG = "msg";
	
	public static final String WX_ACTION = "action";
	
	public static final String WX_ACTION_INVITE = "invite";
	
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}

}
