package com.alnemex.zx.metome.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A user found by a friend search or asking to be a friend (old API). Ids are kept as text.
 */
@Data
public class FriendInfo implements Serializable {
    /**
     * Ids are text here, unlike the numeric uid of the /api search results. Serializable lets the
     * object travel in an Intent or Bundle.
     */
    private String user_Id;
    private String user_Nickname;
    private String tinyHeadImg;
    /** 10 male, 20 female. */
    private int user_Gender;
    private String user_Constellation;
    private String user_Industrytypeid;
    private String user_Interesttypeids;
    private String user_Mentalage;
    private String user_Residenceid;
    private String frelation_UserId;
    private String frelation_FrienduserId;
    private String frelation_intimate;
    private String friend_relation;
    /** Sort letter of the nickname, "#" for names that do not start with a letter. */
    private String first_letter;
}
