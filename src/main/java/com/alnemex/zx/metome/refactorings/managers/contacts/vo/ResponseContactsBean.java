/*
 * Holds the parsed result of the contacts upload as four lists of people. Three lists use the full
 * Friend shape, and one uses NoExistFriend, which carries only a login name and a name. The class
 * has only plain getters and setters, so nothing is initialized, and any list or string stays null
 * when the parsed data omitted it.
 */
package com.alnemex.zx.metome.refactorings.managers.contacts.vo;

import java.io.Serializable;
import java.util.List;

public class ResponseContactsBean implements Serializable {

    /**
     * Each list field stays null until a setter or a parser fills it, so callers must check for
     * null before iterating.
     */
    private List<Friend> friendlist;
    private List<Friend> noFriendlist;
    private List<Friend> userExist;
    private List<NoExistFriend> userExistNo;

    public List<Friend> getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(List<Friend> friendlist) {
        this.friendlist = friendlist;
    }

    public List<Friend> getNoFriendlist() {
        return noFriendlist;
    }

    public void setNoFriendlist(List<Friend> noFriendlist) {
        this.noFriendlist = noFriendlist;
    }

    public List<Friend> getUserExist() {
        return userExist;
    }

    public void setUserExist(List<Friend> userExist) {
        this.userExist = userExist;
    }

    public List<NoExistFriend> getUserExistNo() {
        return userExistNo;
    }

    public void setUserExistNo(List<NoExistFriend> userExistNo) {
        this.userExistNo = userExistNo;
    }


    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * ResponseContactsBean. Java serialization of it therefore also writes that enclosing bean,
     * which succeeds because the outer class is Serializable too.
     */
    public class NoExistFriend implements Serializable {
        private String account_Loginname;
        private String name;

        public String getAccount_Loginname() {
            return account_Loginname;
        }

        public void setAccount_Loginname(String account_Loginname) {
            this.account_Loginname = account_Loginname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Like NoExistFriend, it is an inner class tied to an enclosing bean. Every field is a String,
     * including the id and the gender, so any numeric or enum handling is left to whoever reads
     * the value.
     */
    public class Friend implements Serializable {
        private String account_Loginname;
        private String bigHeadImg;
        private String name;
        private String tinyHeadImg;
        private String user_Gender;
        private String user_Id;
        private String user_Nickname;

        public String getAccount_Loginname() {
            return account_Loginname;
        }

        public void setAccount_Loginname(String account_Loginname) {
            this.account_Loginname = account_Loginname;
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
    }
}
