/*
 * Describes a chat group together with its members. The outer object holds one ChatgroupEntity and
 * a list of MemberEntity values, and both nested types are serializable beans filled and read
 * through setters and getters. MemberEntity repeats many user profile fields but with typed
 * values, where other profile beans keep strings: long ids and birth dates, int type ids and
 * gender, and a boolean baby flag. With no declared serialVersionUID, the JVM computes one from
 * each class's structure. Adding, removing or retyping a field therefore makes earlier serialized
 * forms unreadable.
 */
package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;
import java.util.List;

public class TempGroupInfo implements Serializable {
	private ChatgroupEntity chatgroup;

	/**
	 * The member list is stored and returned by reference, with no copy, and is null until set.
	 * Serializing it succeeds only if the list's runtime class is serializable.
	 */
	private List<MemberEntity> member;

	public void setChatgroup(ChatgroupEntity chatgroup) {
		this.chatgroup = chatgroup;
	}

	public void setMember(List<MemberEntity> member) {
		this.member = member;
	}

	public ChatgroupEntity getChatgroup() {
		return chatgroup;
	}

	public List<MemberEntity> getMember() {
		return member;
	}

	/**
	 * Each member entry stands on its own; nothing in it links a member back to its
	 * ChatgroupEntity by id.
	 */
	public static class MemberEntity implements Serializable {
		private String tinyHeadImg;

		private String user_Mentalage;

		private String user_nickNamePinyin;

		/**
		 * Birth date is a long here rather than a string, so an unset value reads as 0; its unit
		 * and epoch are not fixed by this class.
		 */
		private long user_Birthdate;

		private String user_AnmName;

		private String user_HeadImgUpTime;

		/**
		 * A boolean cannot be null, so a member whose baby flag was never set reads as false, the
		 * same as an explicit no.
		 */
		private boolean user_Hasbaby;

		private String user_Birthplaceid;

		private String user_Nickname;

		private String user_Openno;

		private String user_HeadImgHz;

		/**
		 * Gender and the type ids are ints that default to 0 when unset, so 0 cannot be told apart
		 * from a missing value. Interests, residence and birthplace stay strings.
		 */
		private int user_Gender;

		private String user_Residenceid;

		/**
		 * The member id is a long, whereas the group id and creator id in ChatgroupEntity are
		 * strings. Matching a member to cg_InputerId therefore needs a conversion such as
		 * Long.toString.
		 */
		private long user_Id;

		private int user_Workstatustypeid;

		private int user_Socialstatustypeid;

		private String user_Interesttypeids;

		private int user_Personalitytypeid;

		private String user_headImgIds;

		private String bigHeadImg;

		private String user_Constellation;

		private int user_Industrytypeid;

		private String user_ActualName;

		public void setUser_Birthdate(long user_Birthdate) {
			this.user_Birthdate = user_Birthdate;
		}

		public void setUser_ActualName(String user_ActualName) {
			this.user_ActualName = user_ActualName;
		}

		public void setUser_Openno(String user_Openno) {
			this.user_Openno = user_Openno;
		}

		public void setTinyHeadImg(String tinyHeadImg) {
			this.tinyHeadImg = tinyHeadImg;
		}

		public void setUser_Residenceid(String user_Residenceid) {
			this.user_Residenceid = user_Residenceid;
		}

		public void setUser_Industrytypeid(int user_Industrytypeid) {
			this.user_Industrytypeid = user_Industrytypeid;
		}

		public void setUser_Nickname(String user_Nickname) {
			this.user_Nickname = user_Nickname;
		}

		public void setUser_Workstatustypeid(int user_Workstatustypeid) {
			this.user_Workstatustypeid = user_Workstatustypeid;
		}

		public void setUser_Interesttypeids(String user_Interesttypeids) {
			this.user_Interesttypeids = user_Interesttypeids;
		}

		public void setUser_Gender(int user_Gender) {
			this.user_Gender = user_Gender;
		}

		public void setUser_nickNamePinyin(String user_nickNamePinyin) {
			this.user_nickNamePinyin = user_nickNamePinyin;
		}

		public void setUser_HeadImgHz(String user_HeadImgHz) {
			this.user_HeadImgHz = user_HeadImgHz;
		}

		public void setUser_Id(long user_Id) {
			this.user_Id = user_Id;
		}

		public void setUser_Personalitytypeid(int user_Personalitytypeid) {
			this.user_Personalitytypeid = user_Personalitytypeid;
		}

		public void setUser_Hasbaby(boolean user_Hasbaby) {
			this.user_Hasbaby = user_Hasbaby;
		}

		public void setUser_Mentalage(String user_Mentalage) {
			this.user_Mentalage = user_Mentalage;
		}

		public void setUser_headImgIds(String user_headImgIds) {
			this.user_headImgIds = user_headImgIds;
		}

		public void setUser_Constellation(String user_Constellation) {
			this.user_Constellation = user_Constellation;
		}

		public void setBigHeadImg(String bigHeadImg) {
			this.bigHeadImg = bigHeadImg;
		}

		public void setUser_Birthplaceid(String user_Birthplaceid) {
			this.user_Birthplaceid = user_Birthplaceid;
		}

		public void setUser_HeadImgUpTime(String user_HeadImgUpTime) {
			this.user_HeadImgUpTime = user_HeadImgUpTime;
		}

		public void setUser_AnmName(String user_AnmName) {
			this.user_AnmName = user_AnmName;
		}

		public void setUser_Socialstatustypeid(int user_Socialstatustypeid) {
			this.user_Socialstatustypeid = user_Socialstatustypeid;
		}

		public long getUser_Birthdate() {
			return user_Birthdate;
		}

		public String getUser_ActualName() {
			return user_ActualName;
		}

		public String getUser_Openno() {
			return user_Openno;
		}

		public String getTinyHeadImg() {
			return tinyHeadImg;
		}

		public String getUser_Residenceid() {
			return user_Residenceid;
		}

		public int getUser_Industrytypeid() {
			return user_Industrytypeid;
		}

		public String getUser_Nickname() {
			return user_Nickname;
		}

		public int getUser_Workstatustypeid() {
			return user_Workstatustypeid;
		}

		public String getUser_Interesttypeids() {
			return user_Interesttypeids;
		}

		public int getUser_Gender() {
			return user_Gender;
		}

		public String getUser_nickNamePinyin() {
			return user_nickNamePinyin;
		}

		public String getUser_HeadImgHz() {
			return user_HeadImgHz;
		}

		public long getUser_Id() {
			return user_Id;
		}

		public int getUser_Personalitytypeid() {
			return user_Personalitytypeid;
		}

		/**
		 * The boolean getter uses the is prefix, so under JavaBeans naming the property is still
		 * user_Hasbaby.
		 */
		public boolean isUser_Hasbaby() {
			return user_Hasbaby;
		}

		public String getUser_Mentalage() {
			return user_Mentalage;
		}

		public String getUser_headImgIds() {
			return user_headImgIds;
		}

		public String getUser_Constellation() {
			return user_Constellation;
		}

		public String getBigHeadImg() {
			return bigHeadImg;
		}

		public String getUser_Birthplaceid() {
			return user_Birthplaceid;
		}

		public String getUser_HeadImgUpTime() {
			return user_HeadImgUpTime;
		}

		public String getUser_AnmName() {
			return user_AnmName;
		}

		public int getUser_Socialstatustypeid() {
			return user_Socialstatustypeid;
		}
	}

	public static class ChatgroupEntity implements Serializable {
		private String cg_Memo;

		/**
		 * Two creation dates coexist: cg_CreateDate is a long defaulting to 0 and groupCreateDate
		 * is a string. Setting one leaves the other as it was.
		 */
		private long cg_CreateDate;

		private String cg_Name;

		/**
		 * Member count is a string, separate from the size of the member list in TempGroupInfo;
		 * nothing here keeps the two equal.
		 */
		private String cg_MemberCount;

		private String cg_UserStatus;

		private String cg_UserMoodLevel;

		private String cg_Id;

		private String cg_InputerId;

		private String cg_TempGroup;

		private String groupAvatar;

		private String groupCreateDate;

		/**
		 * The latest message, its time and myActiveTime are free strings. Comparing the two times
		 * as text matches time order only if both use one fixed-width format.
		 */
		private String groupLatestMsg;
		private String groupLatestMsgTime;
		private String myActiveTime;

		public void setGroupCreateDate(String groupCreateDate) {
			this.groupCreateDate = groupCreateDate;
		}

		public void setCg_UserMoodLevel(String cg_UserMoodLevel) {
			this.cg_UserMoodLevel = cg_UserMoodLevel;
		}

		public void setCg_CreateDate(long cg_CreateDate) {
			this.cg_CreateDate = cg_CreateDate;
		}

		public void setCg_Name(String cg_Name) {
			this.cg_Name = cg_Name;
		}

		public void setCg_UserStatus(String cg_UserStatus) {
			this.cg_UserStatus = cg_UserStatus;
		}

		public void setCg_TempGroup(String cg_TempGroup) {
			this.cg_TempGroup = cg_TempGroup;
		}

		public void setCg_MemberCount(String cg_MemberCount) {
			this.cg_MemberCount = cg_MemberCount;
		}

		public void setCg_Id(String cg_Id) {
			this.cg_Id = cg_Id;
		}

		public void setCg_Memo(String cg_Memo) {
			this.cg_Memo = cg_Memo;
		}

		public void setCg_InputerId(String cg_InputerId) {
			this.cg_InputerId = cg_InputerId;
		}

		public String getGroupCreateDate() {
			return groupCreateDate;
		}

		public String getCg_UserMoodLevel() {
			return cg_UserMoodLevel;
		}

		public long getCg_CreateDate() {
			return cg_CreateDate;
		}

		public String getCg_Name() {
			return cg_Name;
		}

		public String getCg_UserStatus() {
			return cg_UserStatus;
		}

		public String getCg_TempGroup() {
			return cg_TempGroup;
		}

		public String getCg_MemberCount() {
			return cg_MemberCount;
		}

		public String getCg_Id() {
			return cg_Id;
		}

		public String getCg_Memo() {
			return cg_Memo;
		}

		public String getCg_InputerId() {
			return cg_InputerId;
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

		public String getGroupLatestMsgTime() {
			return groupLatestMsgTime;
		}

		public void setGroupLatestMsgTime(String groupLatestMsgTime) {
			this.groupLatestMsgTime = groupLatestMsgTime;
		}

		public String getMyActiveTime() {
			return myActiveTime;
		}

		public void setMyActiveTime(String myActiveTime) {
			this.myActiveTime = myActiveTime;
		}
	}
}
