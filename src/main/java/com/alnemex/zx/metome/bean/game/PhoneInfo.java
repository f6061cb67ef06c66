/*
 * Plain contact entry that joins a phone-book name and number with an app user's profile and a
 * source type. It has three constructors: empty, name plus number, and name plus number plus flag.
 * When they are not given, falg defaults to false and type to 0, so an entry built with a
 * two-argument constructor counts as internal unless setType is called. The profile fields start
 * null until their setters run.
 */
package com.alnemex.zx.metome.bean.game;

public class PhoneInfo {
	private String phoneName;
	private String phoneNumber;
	/**
	 * Only the three-argument constructor or setFalg sets this; every other path leaves it false.
	 */
	private boolean falg;
	private String name;// 姓名
	private String user_Nickname;
	private String user_Gender;
	private String bigHeadImg;
	private String tinyHeadImg;
	private String user_Id;
	/**
	 * Defaults to 0 (internal), so an entry whose source is never set reads as internal.
	 */
	private int type;//0：内部（搜索的），1：外部，2：通话记录

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public PhoneInfo() {

	}

	public String getBigHeadImg() {
		return bigHeadImg;
	}

	public void setBigHeadImg(String bigHeadImg) {
		this.bigHeadImg = bigHeadImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTinyHeadImg() {
		return tinyHeadImg;
	}

	public void setTinyHeadImg(String tinyHeadImg) {
		this.tinyHeadImg = tinyHeadImg;
	}

	public String getUser_Gender() {
		return user_Gender;
	}

	public void setUser_Gender(String user_Gender) {
		this.user_Gender = user_Gender;
	}

	public String getUser_Id() {
		return user_Id;
	}

	public void setUser_Id(String user_Id) {
		this.user_Id = user_Id;
	}

	public String getUser_Nickname() {
		return user_Nickname;
	}

	public void setUser_Nickname(String user_Nickname) {
		this.user_Nickname = user_Nickname;
	}

	/**
	 * Leaves the profile fields null, falg false and type 0.
	 */
	public PhoneInfo(String phoneName, String phoneNumber) {
		super();
		this.phoneName = phoneName;
		this.phoneNumber = phoneNumber;
	}

	public PhoneInfo(String phoneName, String phoneNumber, boolean falg) {
		super();
		this.phoneName = phoneName;
		this.phoneNumber = phoneNumber;
		this.falg = falg;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isFalg() {
		return falg;
	}

	public void setFalg(boolean falg) {
		this.falg = falg;
	}

}
