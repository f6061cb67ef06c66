/*
 * Heartbeat frame that carries a login type, a customer id and a login auth string on top of the
 * MsgBase header. The constructor fixes len and msg_type.
 */
package com.evmetro.control.protocol;

public class MsgHeartBeat extends MsgBase {
	private static final long serialVersionUID = 1L;

	public byte login_type = Constants.MSG_CHAT_TYPE;
    
    public long from_cust_id;
    
    public String login_auth = "";

    public MsgHeartBeat(){
        // 不包括起始字节、长度字节、msg_type、msg_id、check_code和结束字节
    	this.len = Constants.MSG_HEART_BEAT_LEN - 16;

        this.msg_type = MsgType.MSG_HEART_BAET;
    }
    
    @Override
    public String toString() {
    	return "MsgLoginSend [" +
    			"login_type=" + login_type +
				", from_cust_id=" + from_cust_id+
				", login_auth=" + login_auth+
				", start=" + start+
				", len=" + len+
				", msg_no=" + msg_no+
				", msg_type=" + msg_type+
				", msg_id=" + msg_id+
				", check_code=" + check_code+
				", end=" + end+"]";
    }
}
