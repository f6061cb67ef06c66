/*
 * Status frame with a chat type, a login type, a time in seconds, sender, receiver and
 * conversation ids, and an integer status_code over the MsgBase header. It has no constructor, so
 * msg_type and len stay 0 until filled in.
 */
package com.evmetro.control.protocol;

public class MsgTalkSendStatus extends MsgBase {

	private static final long serialVersionUID = 1L;

	//1：个人聊天　2：群讨论
	public byte chat_type;
	
	//1：个人　2：微信　3：微聊　4：微吧
	public byte login_type;
	
	//消息时间戳(秒为单位)
	public long msg_time;
	
	//发送方id
	public long from_cust_id;

	//接收方id
	public long to_cust_id;
	
	//会话id
	public long chat_id;
	
	//响应代码
	public int status_code;
	
	@Override
    public String toString() {
    	return "MsgTalkSendStatus [" +
    			"chat_type=" + chat_type +
    			", login_type=" + login_type +
    			", chat_id=" + chat_id +
				", from_cust_id=" + from_cust_id+
				", to_cust_id=" + to_cust_id+
				", status_code=" + status_code+
				", start=" + start+
				", len=" + len+
				", msg_no=" + msg_no+
				", msg_type=" + msg_type+
				", msg_id=" + msg_id+
				", check_code=" + check_code+
				", end=" + end+"]";
    }
}
