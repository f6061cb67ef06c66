package com.mitalio.zhuoxinim.configuration;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;

/**
 * What the chat screens are showing: the chat open now (its chat id, a friend's or a group's) and
 * which chat page is in front (kept in ZhuoXinImApplication), so incoming messages know whether
 * to refresh a screen or raise a notification.
 */
public class ShareData {
	private static ShareData instance;
	/**
	 * Held in memory only; a new process starts with no chat open.
	 */
	private String chatId;

	public static synchronized ShareData getInstance() {
		if (instance == null) {
			instance = new ShareData();
		}
		return instance;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	/**
	 * Delegates instead of keeping a copy, so this and ZhuoXinImApplication can never disagree.
	 */
	public ZhuoXinImApplication.PAGE getCurPage() {
		return ZhuoXinImApplication.getCurPage();
	}

	public void setCurPage(ZhuoXinImApplication.PAGE page) {
		ZhuoXinImApplication.setCurPage(page);
	}
}
