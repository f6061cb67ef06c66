/*
 * Plain mutable record for one recommended friend, the element type of the recommend list: a date,
 * the friend's user id, two relation strings, a reason, a nickname and a small avatar image
 * string.
 */
package com.alnemex.zx.metome.refactorings.managers.recommand.vo;

public class RecommandFriend {
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String date;
	/**
	 * The only numeric field; it reads 0 until set.
	 */
	private int frelation_FrienduserId;
	private String frelation_intimate;
	private String friend_relation;
	private String reason;
	private String user_Nickname;
	private String tinyHeadImg;

	public void setDate(String date) {
		this.date = date;
	}

	public void setFrelation_FrienduserId(int frelation_FrienduserId) {
		this.frelation_FrienduserId = frelation_FrienduserId;
	}

	public void setFrelation_intimate(String frelation_intimate) {
		this.frelation_intimate = frelation_intimate;
	}

	public void setFriend_relation(String friend_relation) {
		this.friend_relation = friend_relation;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setUser_Nickname(String user_Nickname) {
		this.user_Nickname = user_Nickname;
	}

	public String getDate() {
		return date;
	}

	public int getFrelation_FrienduserId() {
		return frelation_FrienduserId;
	}

	public String getFrelation_intimate() {
		return frelation_intimate;
	}

	public String getFriend_relation() {
		return friend_relation;
	}

	public String getReason() {
		return reason;
	}

	public String getUser_Nickname() {
		return user_Nickname;
	}

	public String getTinyHeadImg() {
		return tinyHeadImg;
	}

	public void setTinyHeadImg(String tinyHeadImg) {
		this.tinyHeadImg = tinyHeadImg;
	}
}
