/*
 * Serializable holder for one locally stored group. The cg_ fields carry the group's own data, and
 * the last four carry display data for the group list. Every value is a String, including the
 * member count and the temp-group flag, so callers compare or parse them themselves. No checks
 * live here: each getter returns exactly what its setter stored, or null if it was never set.
 */
package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;

/**
 * 用于查询出本地的都有哪些tempgroup
 * 
 */
public class TempGroupInfoCopy implements Serializable {

	private String cg_Id;// 群id
	private String cg_Name;// 群名称
	private String cg_InputerId;// 群主id
	private String cg_Memo;// 群描述
	private String cg_CreateDate;// 群创建时间
	/**
	 * Kept as text, so a check must compare against the string "1" or "0", not against a number.
	 */
	private String cg_TempGroup;// 是否是临时群，1：临时群，0：自由组群
	/**
	 * Held as a String, not an int, so callers parse it before doing arithmetic; a null means it
	 * was never filled in.
	 */
	private String cg_MemberCount;// 群成员数

	private String groupAvatar; // 头像
	private String groupLatestMsg;// 最新消息
	private String myActiveTime;// 当前用户活动时间
	private String groupCreateDate; // 组成群的那个活动的创建时间

	public String getCg_CreateDate() {
		return cg_CreateDate;
	}

	public void setCg_CreateDate(String cg_CreateDate) {
		this.cg_CreateDate = cg_CreateDate;
	}

	public String getCg_Id() {
		return cg_Id;
	}

	public void setCg_Id(String cg_Id) {
		this.cg_Id = cg_Id;
	}

	public String getCg_InputerId() {
		return cg_InputerId;
	}

	public void setCg_InputerId(String cg_InputerId) {
		this.cg_InputerId = cg_InputerId;
	}

	public String getCg_Memo() {
		return cg_Memo;
	}

	public void setCg_Memo(String cg_Memo) {
		this.cg_Memo = cg_Memo;
	}

	public String getCg_Name() {
		return cg_Name;
	}

	public void setCg_Name(String cg_Name) {
		this.cg_Name = cg_Name;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupLatestMsg() {
		return groupLatestMsg;
	}

	public void setGroupLatestMsg(String groupLatestMsg) {
		this.groupLatestMsg = groupLatestMsg;
	}

	public String getMyActiveTime() {
		return myActiveTime;
	}

	public void setMyActiveTime(String myActiveTime) {
		this.myActiveTime = myActiveTime;
	}

	public String getGroupCreateDate() {
		return groupCreateDate;
	}

	public void setGroupCreateDate(String groupCreateDate) {
		this.groupCreateDate = groupCreateDate;
	}

	public String getCg_TempGroup() { return cg_TempGroup; }

	public void setCg_TempGroup(String cg_TempGroup) {this.cg_TempGroup = cg_TempGroup; }

	public String getCg_MemberCount() { return cg_MemberCount; }

	public void setCg_MemberCount(String cg_MemberCount) {this.cg_MemberCount = cg_MemberCount; }
}
