/*
 * Describes one friend relation together with the friend's profile fields and head image URLs, so
 * friends can be listed and ordered by the time of the last message. The relation part holds three
 * user ids and a creation time. The profile part holds ids for residence, birthplace, industry,
 * personality, marriage and social status, plus text for nickname, its pinyin, interests and
 * constellation. The accessors only store and return fields; the one piece of logic is compareTo,
 * which orders by LastMsgTime. Serializable with a fixed serialVersionUID, so instances can be
 * written and read back while the class layout stays compatible.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

public class TempFriend implements Serializable, Comparable<TempFriend> {

    /**
     * Kept fixed so serialized instances stay readable after compatible edits; changing it makes
     * earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2370435827132720420L;
    private int frelation_UserId;
    private int frelation_FrienduserId;
    private int frelation_FasonguserId;
    private long frelation_Createdate;//创建时间
    private int user_Residenceid;//现住地
    private String user_Nickname;//昵称
    private String user_nickNamePinyin;//昵称拼音
    private String user_Interesttypeids;//感兴趣
    private int user_Gender;//性别
    private int user_Personalitytypeid;//性格
    private boolean user_Hasbaby;//有无小孩
    private int user_Industrytypeid;//行业
    private int user_Marriagetypeid;//婚姻状况
    private String user_Constellation;//星座
    private int user_Birthplaceid;//出生地
    private int user_Socialstatustypeid;//社会地位

    /**
     * Sort key for compareTo; it defaults to 0 until setLastMsgTime is called, so friends without
     * a time sort before any friend with a positive time.
     */
    private long LastMsgTime;

    /**
     * Head image URLs in two sizes, both null unless set.
     */
    private String tinyHeadImg;
    private String bigHeadImg;


    public int getFrelation_FasonguserId() {
        return frelation_FasonguserId;
    }

    public String getBigHeadImg() {
        return bigHeadImg;
    }

    public void setBigHeadImg(String bigHeadImg) {
        this.bigHeadImg = bigHeadImg;
    }

    public String getTinyHeadImg() {
        return tinyHeadImg;
    }

    public void setTinyHeadImg(String tinyHeadImg) {
        this.tinyHeadImg = tinyHeadImg;
    }

    public void setFrelation_FasonguserId(int frelation_FasonguserId) {
        this.frelation_FasonguserId = frelation_FasonguserId;
    }

    public long getFrelation_Createdate() {
        return frelation_Createdate;
    }

    public void setFrelation_Createdate(long frelation_Createdate) {
        this.frelation_Createdate = frelation_Createdate;
    }

    public int getUser_Residenceid() {
        return user_Residenceid;
    }

    public void setUser_Residenceid(int user_Residenceid) {
        this.user_Residenceid = user_Residenceid;
    }

    public int getUser_Industrytypeid() {
        return user_Industrytypeid;
    }

    public void setUser_Industrytypeid(int user_Industrytypeid) {
        this.user_Industrytypeid = user_Industrytypeid;
    }

    public int getFrelation_FrienduserId() {
        return frelation_FrienduserId;
    }

    public void setFrelation_FrienduserId(int frelation_FrienduserId) {
        this.frelation_FrienduserId = frelation_FrienduserId;
    }

    public String getUser_Nickname() {
        return user_Nickname;
    }

    public void setUser_Nickname(String user_Nickname) {
        this.user_Nickname = user_Nickname;
    }

    public String getUser_Interesttypeids() {
        return user_Interesttypeids;
    }

    public void setUser_Interesttypeids(String user_Interesttypeids) {
        this.user_Interesttypeids = user_Interesttypeids;
    }

    public int getUser_Gender() {
        return user_Gender;
    }

    public void setUser_Gender(int user_Gender) {
        this.user_Gender = user_Gender;
    }

    public String getUser_nickNamePinyin() {
        return user_nickNamePinyin;
    }

    public void setUser_nickNamePinyin(String user_nickNamePinyin) {
        this.user_nickNamePinyin = user_nickNamePinyin;
    }

    public int getUser_Personalitytypeid() {
        return user_Personalitytypeid;
    }

    public void setUser_Personalitytypeid(int user_Personalitytypeid) {
        this.user_Personalitytypeid = user_Personalitytypeid;
    }

    public boolean getUser_Hasbaby() {
        return user_Hasbaby;
    }

    public void setUser_Hasbaby(boolean user_Hasbaby) {
        this.user_Hasbaby = user_Hasbaby;
    }

    public int getUser_Marriagetypeid() {
        return user_Marriagetypeid;
    }

    public void setUser_Marriagetypeid(int user_Marriagetypeid) {
        this.user_Marriagetypeid = user_Marriagetypeid;
    }

    public String getUser_Constellation() {
        return user_Constellation;
    }

    public void setUser_Constellation(String user_Constellation) {
        this.user_Constellation = user_Constellation;
    }

    public int getUser_Birthplaceid() {
        return user_Birthplaceid;
    }

    public void setUser_Birthplaceid(int user_Birthplaceid) {
        this.user_Birthplaceid = user_Birthplaceid;
    }

    public int getFrelation_UserId() {
        return frelation_UserId;
    }

    public void setFrelation_UserId(int frelation_UserId) {
        this.frelation_UserId = frelation_UserId;
    }

    public int getUser_Socialstatustypeid() {
        return user_Socialstatustypeid;
    }

    public void setUser_Socialstatustypeid(int user_Socialstatustypeid) {
        this.user_Socialstatustypeid = user_Socialstatustypeid;
    }

    public long getLastMsgTime() {
        return LastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        LastMsgTime = lastMsgTime;
    }

    @Override
    public int compareTo(TempFriend another) {
        // Orders ascending by LastMsgTime, so Collections.sort puts the oldest last message first;
        // a reversed comparator is needed for newest first.
        long i = getLastMsgTime();
        long i2 = another.getLastMsgTime();
        // Uses explicit branches instead of subtracting, because i - i2 can overflow a long and a
        // cast to int can lose the sign. For example, 500 against 300 gives 1, 300 against 300
        // gives 0 and 100 against 300 gives -1. Friends with equal times compare as 0 whatever
        // their other fields hold.
        return i > i2 ? 1 : i == i2 ? 0 : -1;
    }
}
