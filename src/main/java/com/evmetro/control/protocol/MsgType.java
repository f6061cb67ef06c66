/*
 * Numeric codes for the MsgBase msg_type field. The login, heartbeat, receive-status and talk-send
 * classes set theirs in their constructors; the other frame classes set none.
 */
package com.evmetro.control.protocol;

public class MsgType {
	
	public static final short MSG_LOGIN = 0x01;

    public static final short MSG_LOGIN_STATUS = 0x02;
    
    public static final short MSG_SENDS = 0x03;

    public static final short MSG_SEND_STATUS = 0x04;

    public static final short MSG_RECV = 0x05;
    
    public static final short MSG_HEART_BAET = 0x06;
    
    public static final short MSG_KICKED = 0x07;
    
   public static final short MSG_RECV_STATUS = 0x08;

}
