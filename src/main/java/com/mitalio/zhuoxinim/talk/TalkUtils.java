/*
 * Builds the one-line preview of a message for the conversation list. Content is replaced by the
 * category's type name when the category isn't "1" and has a non-empty name. In chat_type 2, a
 * sender-name prefix is added for qualifying senders.
 */
package com.mitalio.zhuoxinim.talk;

import android.text.TextUtils;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

public class TalkUtils {

	/**
	 * 會話列表顯示的消息內容 
	 */
	public String getTalkIndexMsgTip(MyEliteMsg msg) {
		String msg_content = msg.content;
		String category_name = ZhuoXinImApplication.GetMsgContentTypeName(msg.category);
		// 类型为文字，内容显示文字，否则显示类型名（语音、图片等）
		if (!msg.category.equals("1") && !category_name.equals("")) {
			msg_content = category_name;
		}
		// 增加發消息人的名字
		if (msg.chat_type == 2 && !TextUtils.isEmpty(msg.from_cust_name) && msg.from_cust_id != 10003 && msg.from_cust_id != 10001 && msg.from_cust_id != 10002 && msg.from_cust_id != 10000 && !ZhuoXinImApplication.getCustId().equals(msg.from_cust_id + "")
				&& msg.is_sys != 1)
			msg_content = msg.from_cust_name + ": " + msg_content;
		return msg_content;
	}

}
