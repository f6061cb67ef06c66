package com.mitalio.zhuoxinim.view.entity;

import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

/**
 * One row of the chat list: the message plus the row's view state (its position, whether its
 * voice is loading or playing). A row whose msg.category is "-1" is a time separator.
 */
public class EliteMsgView {
	public MyEliteMsg msg;
	public int index;
	public boolean is_loading = false;
	public boolean is_playing = false;
}
