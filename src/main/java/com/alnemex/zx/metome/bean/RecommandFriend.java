/*
 * Holds one recommended friend: a message with an int msg_implevel, the friend's nickname and id,
 * and large and small head-image strings.
 */
package com.alnemex.zx.metome.bean;

/**
 * 推荐好友用户类
 */
public class RecommandFriend {

	/**
	 * An int, so it reads 0 when never set; every other field starts null.
	 */
	private int msg_implevel;
    private String msg_content;
    private String user_Nickname;
	/**
	 * Held as a String. Its accessors are spelled getUser_id and setUser_id, with a lowercase id,
	 * so a lookup for getUser_Id will not find them.
	 */
	private String user_Id;
    private String bigHeadImg;
    private String tinyHeadImg;


    public void setMsg_content(String msg_content){this.msg_content = msg_content;}
    public void setTinyHeadImg(String tinyHeadImg){this.tinyHeadImg = tinyHeadImg;}
    public void setBigHeadImg(String bigHeadImg){this.bigHeadImg = bigHeadImg;}
    public void setUser_Nickname(String user_Nickname){this.user_Nickname = user_Nickname;}
    public void setMsg_implevel(int msg_implevel){this.msg_implevel = msg_implevel;}

    public String getMsg_content(){return msg_content;}
    public String getTinyHeadImg(){return tinyHeadImg;}
    public String getBigHeadImg(){return bigHeadImg;}
    public String getUser_Nickname(){return user_Nickname;}
    public int getMsg_implevel(){return msg_implevel;}
   public String getUser_id(){return user_Id;}
    public void setUser_id(String user_id)
    {
        this.user_Id = user_id;
    }
}
