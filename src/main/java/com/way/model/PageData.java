package com.way.model;

import com.mitalio.zhuoxinim.view.entity.EliteMsgView;

import java.util.ArrayList;

/**
 * One page of chat rows read from the message table; time_msg_count is how many of them are
 * inserted time separators, not messages.
 */
public class PageData {
	/**
	 * Counted within list: 20 rows with 3 separators hold 17 messages.
	 */
	public int time_msg_count = 0;
	private ArrayList<EliteMsgView> list = new ArrayList<EliteMsgView>();

	public ArrayList<EliteMsgView> getList() {
		return list;
	}

	public void setList(ArrayList<EliteMsgView> list) {
		this.list = list;
	}
}
