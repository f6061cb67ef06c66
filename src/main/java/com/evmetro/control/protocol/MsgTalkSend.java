/*
 * Outgoing chat frame that adds a chat type, a login type and auth string, an expiry in seconds
 * defaulting to -1, a send time from DateUtils.getCurrentSeconds(), conversation, sender and
 * receiver ids, and the content to the MsgBase header.
 */
package com.evmetro.control.protocol;

import com.evmetro.control.way.client.utils.DateUtils;

public class MsgTalkSend extends MsgBase {
	private static final long serialVersionUID = 1L;

	//1：个人聊天　2：群讨论
	public byte chat_type;
	
	//1：个人　2：微信　3：微聊　4：微吧
	public byte login_type = Constants.MSG_CHAT_TYPE;
	
	//授权码
	public String login_auth = "";
	
	//消息有效时长(秒为单位 -1: 不过期)
	public int msg_expire_time = Constants.MSG_EXPIRE_TIME;
	
	//消息时间戳(秒为单位)
	public long msg_time = DateUtils.getCurrentSeconds();
	
	//会话id
	public long chat_id;
	
	//发送方id
	public long from_cust_id;
	
	//接收方id
	public long to_cust_id;
	
	//消息内容长度
	public int content_len;
	
	//消息内容
	public String content = "";

	/**
	 * Only msg_type is preset. Unlike the login, heartbeat and receive-status frames, len is not
	 * taken from Constants here, so len and content_len stay 0 until set.
	 */
	public MsgTalkSend(){
        this.msg_type = MsgType.MSG_SENDS;
    }
	
	@Override
    public String toString() {
    	return "MsgTalkSend [" +
    			"chat_type=" + chat_type +
    			", login_type=" + login_type+
    			", login_auth=" + login_auth+
    			", msg_expire_time=" + msg_expire_time+
    			", msg_time=" + msg_time+
				", chat_id=" + chat_id+
				", from_cust_id=" + from_cust_id+
				", to_cust_id=" + to_cust_id+
				", content_len=" + content_len+
				", content=" + content+
				", start=" + start+
				", len=" + len+
				", msg_no=" + msg_no+
				", msg_type=" + msg_type+
				", msg_id=" + msg_id+
				", check_code=" + check_code+
				", end=" + end+"]";
    }
}
