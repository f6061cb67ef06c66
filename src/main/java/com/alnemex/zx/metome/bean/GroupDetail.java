/*
 * Models a nested response tree. GroupDetail holds an opCode, an errorMessage and a ResultEntity.
 * The ResultEntity holds a code string and a list of ValueEntity, and each ValueEntity pairs one
 * ChatgroupEntity with a list of MemberEntity. Data is reached by walking down through the
 * getters, and each level may be null if its setter was never called. Every class is static, so
 * any level can be created without an enclosing instance.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike ChatgroupEntity, this class does not implement Serializable, so Java serialization of a
 * whole GroupDetail fails with NotSerializableException.
 */
public class GroupDetail {
    private ResultEntity result;
    /**
     * Held separately from the result's own code field. Nothing in these classes compares the two
     * strings or derives one from the other.
     */
    private String opCode;
    /**
     * Stored as given. Its presence does not clear or affect result, so callers decide on their
     * own which field to trust.
     */
    private String errorMessage;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * May return null. A chain such as getResult().getValue().get(0).getChatgroup() needs a null
     * check at each step, and get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public ResultEntity getResult() {
        return result;
    }

    public String getOpCode() {
        return opCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Static nested class, so it is built with new GroupDetail.ResultEntity() and keeps no
     * reference to any GroupDetail. It is not Serializable.
     */
    public static class ResultEntity {
        private String code;
        /**
         * Each entry pairs one chat group with its members. The list is stored and returned by
         * reference, so edits through the getter change this object.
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
         * Links a single ChatgroupEntity to the list of MemberEntity held beside it. Nothing
         * checks that the list size matches the group's cg_MemberCount.
         */
        public static class ValueEntity {
            private ChatgroupEntity chatgroup;
            /**
             * May be null or empty independently of chatgroup, so code that reads members must
             * handle both cases even when a group is present.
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

            /**
             * Returns the stored list itself, not a copy, so callers that sort or filter it change
             * the list held here.
             */
            public List<MemberEntity> getMember() {
                return member;
            }

            /**
             * Carries the same image fields and user_* fields as FriendListEntity.FriendEntity,
             * but without the frelation_*, friend_* or selection fields. No conversion between the
             * two exists here, so moving data across means copying field by field. Unlike
             * FriendEntity, this class is static and does not implement Serializable.
             */
            public static class MemberEntity {
                private String bigHeadImg;
                private String tinyHeadImg;
                private String user_ActualName;
                private String user_AnmName;
                /**
                 * Kept as a raw long. No date conversion is done in this class.
                 */
                private long user_Birthdate;
                private String user_Birthplaceid;
                private String user_Constellation;
                private int user_Gender;
                private boolean user_Hasbaby;
                private String user_HeadImgHz;
                private String user_HeadImgUpTime;
                /**
                 * The only numeric identifier on a member. Nothing here ties it to the group's
                 * cg_InputerId or to any other field.
                 */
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

                public void setBigHeadImg(String bigHeadImg) {
                    this.bigHeadImg = bigHeadImg;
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
            }

            /**
             * The only class in the tree that implements Serializable. All its fields are
             * primitives or Strings, so a lone ChatgroupEntity can be serialized even though its
             * enclosing classes cannot.
             */
            public static class ChatgroupEntity implements Serializable{
                private long cg_CreateDate;
                /**
                 * An int here but a long in the separate Group class, so copying from Group into
                 * this field needs a narrowing cast.
                 */
                private int cg_Id;
                private int cg_InputerId;
                private int cg_MemberCount;
                private String cg_Memo;
                private String cg_Name;
                private int cg_TempGroup;
                /**
                 * Independent of cg_CreateDate. Each has its own setter and neither is derived
                 * from the other.
                 */
                private String groupCreateDate;
                /**
                 * This field and cg_UserStatus do not exist in the separate Group class, so
                 * converting to Group drops them.
                 */
                private String cg_UserMoodLevel;
                private String cg_UserStatus;

                public String getCg_UserMoodLevel() {
                    return cg_UserMoodLevel;
                }

                public void setCg_UserMoodLevel(String cg_UserMoodLevel) {
                    this.cg_UserMoodLevel = cg_UserMoodLevel;
                }

                public String getCg_UserStatus() {
                    return cg_UserStatus;
                }

                public void setCg_UserStatus(String cg_UserStatus) {
                    this.cg_UserStatus = cg_UserStatus;
                }

                public void setCg_CreateDate(long cg_CreateDate) {
                    this.cg_CreateDate = cg_CreateDate;
                }

                public void setCg_Id(int cg_Id) {
                    this.cg_Id = cg_Id;
                }

                public void setCg_InputerId(int cg_InputerId) {
                    this.cg_InputerId = cg_InputerId;
                }

                public void setCg_MemberCount(int cg_MemberCount) {
                    this.cg_MemberCount = cg_MemberCount;
                }

                public void setCg_Memo(String cg_Memo) {
                    this.cg_Memo = cg_Memo;
                }

                public void setCg_Name(String cg_Name) {
                    this.cg_Name = cg_Name;
                }

                public void setCg_TempGroup(int cg_TempGroup) {
                    this.cg_TempGroup = cg_TempGroup;
                }

                public void setGroupCreateDate(String groupCreateDate) {
                    this.groupCreateDate = groupCreateDate;
                }

                public long getCg_CreateDate() {
                    return cg_CreateDate;
                }

                public int getCg_Id() {
                    return cg_Id;
                }

                public int getCg_InputerId() {
                    return cg_InputerId;
                }

                public int getCg_MemberCount() {
                    return cg_MemberCount;
                }

                public String getCg_Memo() {
                    return cg_Memo;
                }

                public String getCg_Name() {
                    return cg_Name;
                }

                public int getCg_TempGroup() {
                    return cg_TempGroup;
                }

                public String getGroupCreateDate() {
                    return groupCreateDate;
                }
            }
        }
    }
}
