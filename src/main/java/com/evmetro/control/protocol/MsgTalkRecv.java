/*
 * Chat frame holding a chat type, a time in seconds, a conversation id, sender and receiver ids
 * and the content on top of the MsgBase header. Nothing beyond the MsgBase defaults is preset.
 * content_len is a separate field that nothing here derives from content, so the code filling the
 * object must set both.
 */
package com.evmetro.control.protocol;

public class MsgTalkRecv extends MsgBase {
	private static final long serialVersionUID = 1L;

	//1：个人聊天　2：群讨论
	public byte chat_type;
	
	//消息时间戳(秒为单位)
	public long msg_time;
	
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
	
	 @Override
	 public String toString() {
		 	return "MsgTalkRecv [" +
		 			"chat_type=" + chat_type +
		 			", msg_time=" + msg_time +
		 			", chat_id=" + chat_id +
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
