/*
 * Shared protocol settings: frame start and end marker bytes, version 1, default login and chat
 * type 1, fixed frame lengths, and -1 for messages that never expire.
 */
package com.evmetro.control.protocol;

public class Constants {
	
	public static final String SERVER_IP = "";
	public static final int SERVER_PORT = 0;
	public static byte MSG_START_SIGN = 2;
	public static byte MSG_END_SIGN = 3;
	
	public static byte MSG_CHAT_TYPE = 1;  //个人
	
	public static byte MSG_VERSION = 0x01;
	
	public static int MSG_RECV_STATUS_LEN = 18 + 19;
	
	public static int MSG_LOGIN_LEN = 29 + 33;
	
	public static int MSG_HEART_BEAT_LEN = 29 + 33;
	
	public static int MSG_TALK_SEND_LEN = 39 + 56;
	
	public static int MSG_EXPIRE_TIME = -1;
}
