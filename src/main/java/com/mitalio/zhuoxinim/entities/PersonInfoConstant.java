/*
 * Short codes naming which personal-info field an update touches; callers pass and compare these
 * values, so each must stay unique.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 个人信息常量
 */
public class PersonInfoConstant {
    /**
     * Negative, so it cannot clash with the positive field codes.
     */
    public static final short updateNothing = -1;
    public static final short updateName = 1;
    public static final short updateAddress = 2;
    public static final short updateCompany = 3;
    public static final short updateJob = 4;
    public static final short updateEmail = 5;
    public static final short updateUrl = 6;
    public static final short updateDate = 7;
    public static final short updateSchool = 8;
    public static final short updatePhoneNum = 9;
    public static final short updateCompanyPhoneNum = 10;
    public static final short updateQQNum = 11;
    public static final short updateWeiChatNum = 12;
    public static final short updateField = 13;
    public static final short updateStage = 14;
    public static final short updateTeamScale = 15;
    public static final short updateFinancingStatus = 16;
    public static final short updateCompanyIntro = 17;
    /**
     * The numbering jumps from 17 to 19 with no constant for 18. Several names from here on are
     * spelled udpate, and code must refer to them exactly as written.
     */
    public static final short udpatelimit = 19;
    public static final short updateSex = 20;
    public static final short updateInvestRounds = 21;
    public static final short updateQuota = 22;
    public static final short updateFundCurrency = 23;
    public static final short udpateFollowRealm = 24;
    public static final short udpateGrowthPhase = 25;
    public static final short udpateOwnedRealm = 26;
}
