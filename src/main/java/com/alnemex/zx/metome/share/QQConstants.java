/*
 * String constants for QQ and WeChat sharing: app IDs and the keys read from a result (result,
 * action, return code, message).
 */
package com.alnemex.zx.metome.share;

public class QQConstants {
    public static final String APP_ID = "YOUR_QQ_APP_ID";


    public static final String WX_APP_ID = "YOUR_WX_APP_KEY";
    public static final String WX_RESULT = "result";
    public static final String WX_ACTION = "action";
    public static final String WX_ACTION_INVITE = "invite";
    public static final String WX_RESULT_CODE = "ret";
    public static final String WX_RESULT_MSG = "msg";


    /**
     * Extra names for passing a title, a message and thumbnail bytes to a message screen.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";

    }
}
