/*
 * Holds one user's profile as a mutable bean. Every field is a String, including age, dates, ids
 * and flag-like values. Each field has a plain getter and setter that store or return the value as
 * given, with no parsing, trimming or null check. Nothing is derived between fields, so code that
 * fills one value, such as the birth date, must set any related value, such as the age, itself.
 */
package com.alnemex.zx.metome.bean;

/**
 * Getter names follow the field names exactly, so under JavaBeans naming getUser_Id yields the
 * property user_Id and getLastmoodlevel yields lastmoodlevel. Renaming an accessor changes the
 * property name that any name-based mapper would read or write.
 */
public class UserInfo {
    /**
     * The id is text, so comparing two users needs equals rather than ==, and an unset id stays
     * null.
     */
    private String user_Id;
    private String user_Nickname;
    private String user_ActualName;
    /**
     * Kept and returned exactly as the setter received it; the bean itself does no hashing or
     * masking.
     */
    private String user_pwd;
    /**
     * Age is stored apart from user_Birthdate, and setting one never updates the other, so the two
     * can disagree unless the caller keeps them in step.
     */
    private String user_Age;
    private String user_Mentalage;
    private String user_Active;
    private String user_Openno;
    private String user_Birthdate;
    private String user_Gender;
    private String user_Workstatustypeid;
    private String user_Industrytypeid;
    private String user_Socialstatustypeid;
    private String user_Interesttypeids;
    private String user_Birthplaceid;
    private String user_Residenceid;
    private String user_Marriagetypeid;
    private String user_Hasbaby;
    private String user_Personalitytypeid;
    /**
     * Create and update dates are plain strings with no format enforced here. Ordering them as
     * text matches time order only if every writer uses the same fixed-width format.
     */
    private String user_Createdate;
    private String user_Updatedate;
    private String user_Constellation;
    private String user_AnmName;
    private String user_Push;
    /**
     * The two head image values are independent strings. Setting the small one leaves the large
     * one untouched, so to change both, set both.
     */
    private String tinyHeadImg;
    private String bigHeadImg;
    /**
     * These two fields are all-lowercase without the user_ prefix, so their bean properties are
     * laststatus and lastmoodlevel, also without the prefix.
     */
    private String laststatus;
    private String lastmoodlevel;

    public String getLastmoodlevel() {
        return lastmoodlevel;
    }

    public void setLastmoodlevel(String lastmoodlevel) {
        this.lastmoodlevel = lastmoodlevel;
    }

    public String getLaststatus() {
        return laststatus;
    }

    public void setLaststatus(String laststatus) {
        this.laststatus = laststatus;
    }

    public String getTinyHeadImg() {
        return tinyHeadImg;
    }

    public void setTinyHeadImg(String tinyHeadImg) {
        this.tinyHeadImg = tinyHeadImg;
    }

    public String getBigHeadImg() {
        return bigHeadImg;
    }

    public void setBigHeadImg(String bigHeadImg) {
        this.bigHeadImg = bigHeadImg;
    }

    public String getUser_Mentalage() {
        return user_Mentalage;
    }

    public void setUser_Mentalage(String user_Mentalage) {
        this.user_Mentalage = user_Mentalage;
    }

    public String getUser_Active() {
        return user_Active;
    }

    public void setUser_Active(String user_Active) {
        this.user_Active = user_Active;
    }

    public String getUser_ActualName() {
        return user_ActualName;
    }

    public void setUser_ActualName(String user_ActualName) {
        this.user_ActualName = user_ActualName;
    }

    public String getUser_Nickname() {
        return user_Nickname;
    }

    public void setUser_Nickname(String user_Nickname) {
        this.user_Nickname = user_Nickname;
    }

    public String getUser_Openno() {
        return user_Openno;
    }

    public void setUser_Openno(String user_Openno) {
        this.user_Openno = user_Openno;
    }

    public String getUser_Birthdate() {
        return user_Birthdate;
    }

    public void setUser_Birthdate(String user_Birthdate) {
        this.user_Birthdate = user_Birthdate;
    }

    public String getUser_Gender() {
        return user_Gender;
    }

    public void setUser_Gender(String user_Gender) {
        this.user_Gender = user_Gender;
    }

    public String getUser_Workstatustypeid() {
        return user_Workstatustypeid;
    }

    public void setUser_Workstatustypeid(String user_Workstatustypeid) {
        this.user_Workstatustypeid = user_Workstatustypeid;
    }

    public String getUser_Industrytypeid() {
        return user_Industrytypeid;
    }

    public void setUser_Industrytypeid(String user_Industrytypeid) {
        this.user_Industrytypeid = user_Industrytypeid;
    }

    public String getUser_Socialstatustypeid() {
        return user_Socialstatustypeid;
    }

    public void setUser_Socialstatustypeid(String user_Socialstatustypeid) {
        this.user_Socialstatustypeid = user_Socialstatustypeid;
    }

    public String getUser_Interesttypeids() {
        return user_Interesttypeids;
    }

    public void setUser_Interesttypeids(String user_Interesttypeids) {
        this.user_Interesttypeids = user_Interesttypeids;
    }

    public String getUser_Birthplaceid() {
        return user_Birthplaceid;
    }

    public void setUser_Birthplaceid(String user_Birthplaceid) {
        this.user_Birthplaceid = user_Birthplaceid;
    }

    public String getUser_Residenceid() {
        return user_Residenceid;
    }

    public void setUser_Residenceid(String user_Residenceid) {
        this.user_Residenceid = user_Residenceid;
    }

    public String getUser_Marriagetypeid() {
        return user_Marriagetypeid;
    }

    public void setUser_Marriagetypeid(String user_Marriagetypeid) {
        this.user_Marriagetypeid = user_Marriagetypeid;
    }

    public String getUser_Hasbaby() {
        return user_Hasbaby;
    }

    public void setUser_Hasbaby(String user_Hasbaby) {
        this.user_Hasbaby = user_Hasbaby;
    }

    public String getUser_Personalitytypeid() {
        return user_Personalitytypeid;
    }

    public void setUser_Personalitytypeid(String user_Personalitytypeid) {
        this.user_Personalitytypeid = user_Personalitytypeid;
    }

    public String getUser_Createdate() {
        return user_Createdate;
    }

    public void setUser_Createdate(String user_Createdate) {
        this.user_Createdate = user_Createdate;
    }

    public String getUser_Updatedate() {
        return user_Updatedate;
    }

    public void setUser_Updatedate(String user_Updatedate) {
        this.user_Updatedate = user_Updatedate;
    }

    public String getUser_Constellation() {
        return user_Constellation;
    }

    public void setUser_Constellation(String user_Constellation) {
        this.user_Constellation = user_Constellation;
    }

    public String getUser_AnmName() {
        return user_AnmName;
    }

    public void setUser_AnmName(String user_AnmName) {
        this.user_AnmName = user_AnmName;
    }

    public String getUser_Push() {
        return user_Push;
    }

    public void setUser_Push(String user_Push) {
        this.user_Push = user_Push;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public String getUser_Age() {
        return user_Age;
    }

    /**
     * The parameter is spelled user_age but it writes the field user_Age, so the property name
     * stays user_Age.
     */
    public void setUser_Age(String user_age) {
        this.user_Age = user_age;
    }
}
