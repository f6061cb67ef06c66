/*
 * Holds a friend list result as a tree of plain objects. MainFriend carries an opCode string and a
 * ResultEntity. The ResultEntity carries a code string and a list of ValueEntity entries, and each
 * entry pairs a FriendObjEntity profile with a friend type and three int scores. Nothing here
 * fetches or fills data: callers build the tree through the setters or the full FriendObjEntity
 * constructor and read it back through the getters. Every class in the tree implements
 * Serializable, and ValueEntity implements Comparable, so sorting a list of entries orders them by
 * mainscore, highest first.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Both fields default to null until set, so code that reads getResult() must handle a null result.
 */
public class MainFriend implements Serializable {

    /**
     * getResult() returns this same reference, so changes made through the returned object show up
     * in this MainFriend.
     */
    private ResultEntity result;
    /**
     * Kept as a plain string; this class gives its value no meaning and does no checking.
     */
    private String opCode;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public String getOpCode() {
        return opCode;
    }

    /**
     * A static nested class, so it can be created as new MainFriend.ResultEntity() without an
     * outer MainFriend instance.
     */
    public static class ResultEntity implements  Serializable  {

        /**
         * A status code held as a string; compare it with equals rather than ==, since two equal
         * codes may be different String objects.
         */
        private String code;
        /**
         * Typed as the List interface. Java serialization of the outer object succeeds only if the
         * concrete list stored here, such as an ArrayList, is serializable. setValue stores the
         * caller's own list rather than a copy.
         */
        private List<ValueEntity> value;

        public void setCode(String code) {
            this.code = code;
        }

        public void setValue(List<ValueEntity> value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public List<ValueEntity> getValue() {
            return value;
        }

        /**
         * One friend entry in the result list. Implementing Comparable lets Collections.sort(list)
         * order entries without a separate Comparator.
         */
        public static class ValueEntity implements  Serializable,Comparable<ValueEntity> {

            /**
             * The friend's profile for this entry; it stays null until setFriendObj is called.
             */
            private FriendObjEntity friendObj;
            /**
             * Stored as an int with no range check; this class gives its values no meaning.
             */
            private int friendtype;
            /**
             * The only score compareTo looks at, so it alone decides the sort order.
             */
            private int mainscore;
            /**
             * totalscore and subscore travel with mainscore but take no part in ordering.
             */
            private int totalscore;
            private int subscore;

            public void setFriendObj(FriendObjEntity friendObj) {
                this.friendObj = friendObj;
            }

            public void setFriendtype(int friendtype) {
                this.friendtype = friendtype;
            }

            public void setMainscore(int mainscore)
            {
                this.mainscore = mainscore;
            }

            public void setSubscore(int subscore)
            {
                this.subscore = subscore;
            }

            public void setTotalscore(int totalscore)
            {
                this.totalscore = totalscore;
            }

            public FriendObjEntity getFriendObj() {
                return friendObj;
            }

            public int getFriendtype() {
                return friendtype;
            }

            public int getMainscore() {
                return mainscore;
            }

            public int getSubscore() {
                return subscore;
            }

            public int getTotalscore() {
                return totalscore;
            }

            // 按 mainscore 降序排列
            @Override
            public int compareTo(ValueEntity another)
            {
                // A null argument yields 0 and is treated as equal, instead of raising
                // NullPointerException when its score is read.
                if(another == null)
                {
                    return 0;
                }
                else
                {
                    // Boxing both scores to Integer lets the comparison use Integer.compareTo.
                    // That avoids the overflow that subtracting two ints can cause, for example
                    // Integer.MIN_VALUE minus 1.
                    Integer th = getMainscore();
                    Integer jh = another.getMainscore();

                    // Comparing the other entry's score against this one reverses natural order.
                    // With this.mainscore 5 and another.mainscore 8, 8.compareTo(5) is positive,
                    // so this entry sorts after the other and the list runs 8, 5. Equal scores
                    // return 0, and because Collections.sort is stable, such entries keep their
                    // original relative order.
                    return jh.compareTo(th);
                }
            }

            /**
             * A flat profile record. The frelation_ fields describe the relation, the user_ fields
             * describe the friend's own profile, and the friend_ fields hold the latest status.
             * tinyHeadImg and user_Mentalage are declared further down, among the accessors.
             */
            public static class FriendObjEntity implements  Serializable{

                /**
                 * One of only two long fields, with user_Birthdate; the rest are int, boolean or
                 * String, so setters and the full constructor must be given matching types.
                 */
                private long frelation_Createdate;
                /**
                 * The three frelation_ ids are ints, while user_Birthplaceid and user_Residenceid
                 * are Strings, so check each id-like field's type before comparing them.
                 */
                private int frelation_FasonguserId;
                private int frelation_FrienduserId;
                private int frelation_UserId;
                private long user_Birthdate;
                private String user_Birthplaceid;
                private String user_Constellation;
                /**
                 * Gender and the various type ids are plain ints with no validation, and a field
                 * that was never set reads as 0.
                 */
                private int user_Gender;
                /**
                 * Defaults to false when never set. Its getter is isUser_Hasbaby rather than a
                 * get-prefixed name, following the bean convention for boolean properties.
                 */
                private boolean user_Hasbaby;
                private String user_HeadImgHz;
                private String user_HeadImgUpTime;
                private String user_headImgIds;
                private int user_Id;
                private int user_Industrytypeid;
                private String user_Interesttypeids;
                private int user_Marriagetypeid;
                private String user_Nickname;
                private int user_Personalitytypeid;
                private String user_Residenceid;
                private int user_Socialstatustypeid;
                private String user_nickNamePinyin;
                /**
                 * All three friend_ fields, the status time included, are Strings, so this class
                 * neither parses nor orders them as numbers or times.
                 */
                private String friend_laststatus;
                private String friend_lastmoodlevel;
                private String friend_laststatustime;

                public int getUser_Id() {
                    return user_Id;
                }

                public void setUser_Id(int user_Id) {
                    this.user_Id = user_Id;
                }

                public String getUser_Mentalage() {
                    return user_Mentalage;
                }

                public void setUser_Mentalage(String user_Mentalage) {
                    this.user_Mentalage = user_Mentalage;
                }

                /**
                 * Declared after its accessors; where it sits has no effect on behaviour. The full
                 * constructor sets it from its last argument.
                 */
                private String user_Mentalage;

                public String getTinyHeadImg() {
                    return tinyHeadImg;
                }

                public void setTinyHeadImg(String tinyHeadImg) {
                    this.tinyHeadImg = tinyHeadImg;
                }

                /**
                 * The full constructor sets this from its second-to-last argument.
                 */
                private  String tinyHeadImg;

                /**
                 * Declared explicitly because the class has another constructor; Java would
                 * otherwise supply no no-argument constructor, and new FriendObjEntity() would
                 * stop compiling.
                 */
                public FriendObjEntity()
                {

                }

                /**
                 * Parameter order differs from field declaration order. user_Id comes first,
                 * user_headImgIds and user_nickNamePinyin follow user_Socialstatustypeid, and
                 * tinyHeadImg then user_Mentalage come last. Many neighbouring parameters share a
                 * type, so a swapped argument still compiles; match calls against this signature,
                 * not against the field list.
                 */
                public FriendObjEntity(int user_Id,long frelation_Createdate, int frelation_FasonguserId, int frelation_FrienduserId, int frelation_UserId, long user_Birthdate, String user_Birthplaceid, String user_Constellation, int user_Gender, boolean user_Hasbaby, String user_HeadImgHz, String user_HeadImgUpTime, int user_Industrytypeid, String user_Interesttypeids, int user_Marriagetypeid, String user_Nickname, int user_Personalitytypeid, String user_Residenceid, int user_Socialstatustypeid, String user_headImgIds, String user_nickNamePinyin, String friend_laststatus, String friend_lastmoodlevel, String friend_laststatustime,  String tinyHeadImg,  String user_Mentalage) {
                    // Assigns all 26 declared fields. A new field must also be assigned here, or
                    // it keeps its default whenever this constructor is used.
                    this.user_Id = user_Id;
                    this.frelation_Createdate = frelation_Createdate;
                    this.frelation_FasonguserId = frelation_FasonguserId;
                    this.frelation_FrienduserId = frelation_FrienduserId;
                    this.frelation_UserId = frelation_UserId;
                    this.user_Birthdate = user_Birthdate;
                    this.user_Birthplaceid = user_Birthplaceid;
                    this.user_Constellation = user_Constellation;
                    this.user_Gender = user_Gender;
                    this.user_Hasbaby = user_Hasbaby;
                    this.user_HeadImgHz = user_HeadImgHz;
                    this.user_HeadImgUpTime = user_HeadImgUpTime;
                    this.user_Industrytypeid = user_Industrytypeid;
                    this.user_Interesttypeids = user_Interesttypeids;
                    this.user_Marriagetypeid = user_Marriagetypeid;
                    this.user_Nickname = user_Nickname;
                    this.user_Personalitytypeid = user_Personalitytypeid;
                    this.user_Residenceid = user_Residenceid;
                    this.user_Socialstatustypeid = user_Socialstatustypeid;
                    this.user_headImgIds = user_headImgIds;
                    this.user_nickNamePinyin = user_nickNamePinyin;
                    this.friend_laststatus = friend_laststatus;
                    this.friend_lastmoodlevel = friend_lastmoodlevel;
                    this.friend_laststatustime = friend_laststatustime;
                    this.tinyHeadImg = tinyHeadImg;
                    this.user_Mentalage = user_Mentalage;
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

                public String getFriend_laststatustime() {
                    return friend_laststatustime;
                }

                public void setFriend_laststatustime(String friend_laststatustime) {
                    this.friend_laststatustime = friend_laststatustime;
                }



                public void setFrelation_Createdate(long frelation_Createdate) {
                    this.frelation_Createdate = frelation_Createdate;
                }

                public void setFrelation_FasonguserId(int frelation_FasonguserId) {
                    this.frelation_FasonguserId = frelation_FasonguserId;
                }

                public void setFrelation_FrienduserId(int frelation_FrienduserId) {
                    this.frelation_FrienduserId = frelation_FrienduserId;
                }

                public void setFrelation_UserId(int frelation_UserId) {
                    this.frelation_UserId = frelation_UserId;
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

                public void setUser_Industrytypeid(int user_Industrytypeid) {
                    this.user_Industrytypeid = user_Industrytypeid;
                }

                public void setUser_Interesttypeids(String user_Interesttypeids) {
                    this.user_Interesttypeids = user_Interesttypeids;
                }

                public void setUser_Marriagetypeid(int user_Marriagetypeid) {
                    this.user_Marriagetypeid = user_Marriagetypeid;
                }

                public void setUser_Nickname(String user_Nickname) {
                    this.user_Nickname = user_Nickname;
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

                public void setUser_headImgIds(String user_headImgIds) {
                    this.user_headImgIds = user_headImgIds;
                }

                public void setUser_nickNamePinyin(String user_nickNamePinyin) {
                    this.user_nickNamePinyin = user_nickNamePinyin;
                }

                public long getFrelation_Createdate() {
                    return frelation_Createdate;
                }

                public int getFrelation_FasonguserId() {
                    return frelation_FasonguserId;
                }

                public int getFrelation_FrienduserId() {
                    return frelation_FrienduserId;
                }

                public int getFrelation_UserId() {
                    return frelation_UserId;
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

                public int getUser_Industrytypeid() {
                    return user_Industrytypeid;
                }

                public String getUser_Interesttypeids() {
                    return user_Interesttypeids;
                }

                public int getUser_Marriagetypeid() {
                    return user_Marriagetypeid;
                }

                public String getUser_Nickname() {
                    return user_Nickname;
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

                public String getUser_headImgIds() {
                    return user_headImgIds;
                }

                public String getUser_nickNamePinyin() {
                    return user_nickNamePinyin;
                }
            }
        }
    }
}
