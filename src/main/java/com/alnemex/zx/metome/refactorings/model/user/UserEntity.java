/*
 * Serializable holder of a user's id, nickname, the nickname's pinyin form and user_Hasbaby, all
 * kept as Strings. Each has a plain getter and setter, and nothing is validated.
 */
package com.alnemex.zx.metome.refactorings.model.user;

import java.io.Serializable;

public class UserEntity implements Serializable {
    private String user_Id;
    private String user_Nickname;
    private String user_nickNamePinyin;
    /**
     * This is a String, not a boolean, so callers must compare its text; nothing here parses it.
     */
    private String user_Hasbaby;

    public String getUser_Nickname() {
        return user_Nickname;
    }

    public void setUser_Nickname(String user_Nickname) {
        this.user_Nickname = user_Nickname;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getUser_nickNamePinyin() {
        return this.user_nickNamePinyin;
    }

    public void setUser_nickNamePinyin(String user_nickNamePinyin) {
        this.user_nickNamePinyin = user_nickNamePinyin;
    }

    public String getUser_Hasbaby() {
        return this.user_Hasbaby;
    }

    public void setUser_Hasbaby(String user_Hasbaby) {
        this.user_Hasbaby = user_Hasbaby;
    }
}
