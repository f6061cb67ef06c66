/*
 * Groups friend records under a one-character key so that the groups can be ordered. Each
 * FriendListEntity pairs a typeChar string with a list of FriendEntity objects, and compareTo
 * orders groups by the numeric value of the key's first character. FriendEntity holds profile
 * fields, relation fields and a selection flag, and its getters and setters only store and return
 * values. No method here validates or copies its input, so the key must be set before any sort.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;
import java.util.List;

public class FriendListEntity implements Comparable<FriendListEntity>, Serializable {
    /**
     * Only the first character of this string is read, by compareTo, so a sorted group needs it to
     * be non-null and non-empty.
     */
    private String typeChar;
    /**
     * Held by reference. For Java serialization to succeed, the List implementation and every
     * element in it must themselves be serializable.
     */
    private List<FriendEntity> friendEntities;

    /**
     * Leaves typeChar and friendEntities null, so calling compareTo on such an instance throws
     * NullPointerException until setTypeChar has been called.
     */
    public FriendListEntity() {
    }

    /**
     * Stores both references as passed, with no copy, so later changes to the caller's list show
     * up in this group.
     */
    public FriendListEntity(String typeChar, List<FriendEntity> friendEntities) {
        this.typeChar = typeChar;
        this.friendEntities = friendEntities;
    }

    /**
     * Orders groups by Character.getNumericValue of typeChar's first character. That method maps
     * the digits '0'-'9' to 0-9 and Latin letters of either case to 10-35, so letters sort
     * alphabetically after digits, and case is ignored. Example: "b" gives 11 and "C" gives 12, so
     * "b" comes first. "#" has no numeric value and gives -1, so it sorts before "0". Only the
     * first character counts, so "Ab" and "Az" compare equal.
     */
    @Override
    public int compareTo(FriendListEntity o) {
        // A null typeChar throws NullPointerException and an empty one throws
        // StringIndexOutOfBoundsException, on either side of the comparison, so every group in a
        // list being sorted needs a non-empty key.
        Integer sortValue = Character.getNumericValue(typeChar.charAt(0));
        Integer compareToValue = Character.getNumericValue(o.typeChar.charAt(0));
        // Integer.compareTo yields -1, 0 or 1, never a raw difference. Equal keys such as "A" and
        // "a" give 0, and a stable sort such as Collections.sort keeps such groups in their input
        // order. Because equals is not overridden, a result of 0 does not make two groups equal.
        return sortValue.compareTo(compareToValue);
    }

    public String getTypeChar() {
        return typeChar;
    }

    public void setTypeChar(String typeChar) {
        this.typeChar = typeChar;
    }

    /**
     * Returns the stored list itself, so adding or removing through the returned list changes this
     * group directly.
     */
    public List<FriendEntity> getFriendEntities() {
        return friendEntities;
    }

    public void setFriendEntities(List<FriendEntity> friendEntities) {
        this.friendEntities = friendEntities;
    }

    /**
     * An inner, non-static class, so every instance carries a hidden reference to its enclosing
     * FriendListEntity and needs one to be created; the enclosing class implements Serializable
     * too, so serializing a FriendEntity also writes its enclosing FriendListEntity.
     */
    public class FriendEntity implements Serializable {
        /**
         * These fields have no logic attached. Each getter and setter below stores or returns the
         * value exactly as given, with no null checks, trimming or range checks.
         */
        private String bigHeadImg;
        /**
         * Kept as a raw long, like user_Birthdate. No conversion to a date type happens anywhere
         * in this class.
         */
        private long frelation_Createdate;
        /**
         * frelation_FrienduserId, frelation_UserId and user_Id are three independent ints set by
         * separate setters. Nothing here keeps them consistent with one another.
         */
        private int frelation_FrienduserId;
        private String frelation_Id;
        private int frelation_UserId;
        private String tinyHeadImg;
        private String user_ActualName;
        private String user_AnmName;
        private long user_Birthdate;
        private String user_Birthplaceid;
        private String user_Constellation;
        private int user_Gender;
        private boolean user_Hasbaby;
        private String user_HeadImgHz;
        private String user_HeadImgUpTime;
        private int user_Id;
        private int user_Industrytypeid;
        private String user_Interesttypeids;
        private int user_Marriagetypeid;
        private String user_Mentalage;
        private String user_Nickname;
        private String user_Openno;
        private int user_Personalitytypeid;
        private String user_Residenceid;
        private int user_Socialstatustypeid;
        private int user_Workstatustypeid;
        private String user_headImgIds;
        private String user_nickNamePinyin;
        /**
         * The explicit false matches the Java default for boolean. It is the only field given an
         * initializer; setIsChosen is the only shown way to change it, and isChosen() reads it
         * back.
         */
        private boolean isChosen = false;
        /**
         * These six relation fields are plain Strings, stored without any parsing, even where
         * their names suggest levels or colours.
         */
        private String frelation_intimate;
        private String friend_relation;
        private String friend_laststatus;
        private String friend_lastmoodlevel;
        private String friend_DisplayColor;
        private String frelation_intimatelevel;

        public String getFrelation_intimate() {
            return frelation_intimate;
        }

        public void setFrelation_intimate(String frelation_intimate) {
            this.frelation_intimate = frelation_intimate;
        }

        public String getFriend_relation() {
            return friend_relation;
        }

        public void setFriend_relation(String friend_relation) {
            this.friend_relation = friend_relation;
        }

        public String getFriend_laststatus() {
            return friend_laststatus;
        }

        public void setFriend_laststatus(String friend_laststatus) {
            this.friend_laststatus = friend_laststatus;
        }

        public String getFriend_lastmoodlevel() {
            return friend_lastmoodlevel;
        }

        public void setFriend_lastmoodlevel(String friend_lastmoodlevel) {
            this.friend_lastmoodlevel = friend_lastmoodlevel;
        }

        public String getFriend_DisplayColor() {
            return friend_DisplayColor;
        }

        public void setFriend_DisplayColor(String friend_DisplayColor) {
            this.friend_DisplayColor = friend_DisplayColor;
        }

        public String getFrelation_intimatelevel() {
            return frelation_intimatelevel;
        }

        public void setFrelation_intimatelevel(String frelation_intimatelevel) {
            this.frelation_intimatelevel = frelation_intimatelevel;
        }

        public void setBigHeadImg(String bigHeadImg) {
            this.bigHeadImg = bigHeadImg;
        }

        public void setFrelation_Createdate(long frelation_Createdate) {
            this.frelation_Createdate = frelation_Createdate;
        }

        public void setFrelation_FrienduserId(int frelation_FrienduserId) {
            this.frelation_FrienduserId = frelation_FrienduserId;
        }

        public void setFrelation_Id(String frelation_Id) {
            this.frelation_Id = frelation_Id;
        }

        public void setFrelation_UserId(int frelation_UserId) {
            this.frelation_UserId = frelation_UserId;
        }

        public void setTinyHeadImg(String tinyHeadImg) {
            this.tinyHeadImg = tinyHeadImg;
        }

        public void setUser_ActualName(String user_ActualName) {
            this.user_ActualName = user_ActualName;
        }

        public void setUser_AnmName(String user_AnmName) {
            this.user_AnmName = user_AnmName;
        }

        public void setUser_Birthdate(long user_Birthdate) {
            this.user_Birthdate = user_Birthdate;
        }

        public void setUser_Birthplaceid(String user_Birthplaceid) {
            this.user_Birthplaceid = user_Birthplaceid;
        }

        public void setUser_Constellation(String user_Constellation) {
            this.user_Constellation = user_Constellation;
        }

        public void setUser_Gender(int user_Gender) {
            this.user_Gender = user_Gender;
        }

        public void setUser_Hasbaby(boolean user_Hasbaby) {
            this.user_Hasbaby = user_Hasbaby;
        }

        public void setUser_HeadImgHz(String user_HeadImgHz) {
            this.user_HeadImgHz = user_HeadImgHz;
        }

        public void setUser_HeadImgUpTime(String user_HeadImgUpTime) {
            this.user_HeadImgUpTime = user_HeadImgUpTime;
        }

        public void setUser_Id(int user_Id) {
            this.user_Id = user_Id;
        }

        public void setUser_Industrytypeid(int user_Industrytypeid) {
            this.user_Industrytypeid = user_Industrytypeid;
        }

        public void setUser_Interesttypeids(String user_Interesttypeids) {
            this.user_Interesttypeids = user_Interesttypeids;
        }

        public void setUser_Marriagetypeid(int user_Marriagetypeid) {
            this.user_Marriagetypeid = user_Marriagetypeid;
        }

        public void setUser_Mentalage(String user_Mentalage) {
            this.user_Mentalage = user_Mentalage;
        }

        public void setUser_Nickname(String user_Nickname) {
            this.user_Nickname = user_Nickname;
        }

        public void setUser_Openno(String user_Openno) {
            this.user_Openno = user_Openno;
        }

        public void setUser_Personalitytypeid(int user_Personalitytypeid) {
            this.user_Personalitytypeid = user_Personalitytypeid;
        }

        public void setUser_Residenceid(String user_Residenceid) {
            this.user_Residenceid = user_Residenceid;
        }

        public void setUser_Socialstatustypeid(int user_Socialstatustypeid) {
            this.user_Socialstatustypeid = user_Socialstatustypeid;
        }

        public void setUser_Workstatustypeid(int user_Workstatustypeid) {
            this.user_Workstatustypeid = user_Workstatustypeid;
        }

        public void setUser_headImgIds(String user_headImgIds) {
            this.user_headImgIds = user_headImgIds;
        }

        public void setUser_nickNamePinyin(String user_nickNamePinyin) {
            this.user_nickNamePinyin = user_nickNamePinyin;
        }

        public String getBigHeadImg() {
            return bigHeadImg;
        }

        public long getFrelation_Createdate() {
            return frelation_Createdate;
        }

        public int getFrelation_FrienduserId() {
            return frelation_FrienduserId;
        }

        public String getFrelation_Id() {
            return frelation_Id;
        }

        public int getFrelation_UserId() {
            return frelation_UserId;
        }

        public String getTinyHeadImg() {
            return tinyHeadImg;
        }

        public String getUser_ActualName() {
            return user_ActualName;
        }

        public String getUser_AnmName() {
            return user_AnmName;
        }

        public long getUser_Birthdate() {
            return user_Birthdate;
        }

        public String getUser_Birthplaceid() {
            return user_Birthplaceid;
        }

        public String getUser_Constellation() {
            return user_Constellation;
        }

        public int getUser_Gender() {
            return user_Gender;
        }

        public boolean isUser_Hasbaby() {
            return user_Hasbaby;
        }

        public String getUser_HeadImgHz() {
            return user_HeadImgHz;
        }

        public String getUser_HeadImgUpTime() {
            return user_HeadImgUpTime;
        }

        public int getUser_Id() {
            return user_Id;
        }

        public int getUser_Industrytypeid() {
            return user_Industrytypeid;
        }

        public String getUser_Interesttypeids() {
            return user_Interesttypeids;
        }

        public int getUser_Marriagetypeid() {
            return user_Marriagetypeid;
        }

        public String getUser_Mentalage() {
            return user_Mentalage;
        }

        public String getUser_Nickname() {
            return user_Nickname;
        }

        public String getUser_Openno() {
            return user_Openno;
        }

        public int getUser_Personalitytypeid() {
            return user_Personalitytypeid;
        }

        public String getUser_Residenceid() {
            return user_Residenceid;
        }

        public int getUser_Socialstatustypeid() {
            return user_Socialstatustypeid;
        }

        public int getUser_Workstatustypeid() {
            return user_Workstatustypeid;
        }

        public String getUser_headImgIds() {
            return user_headImgIds;
        }

        public String getUser_nickNamePinyin() {
            return user_nickNamePinyin;
        }

        public boolean isChosen() {
            return isChosen;
        }

        public void setIsChosen(boolean isChosen) {
            this.isChosen = isChosen;
        }
    }
}
