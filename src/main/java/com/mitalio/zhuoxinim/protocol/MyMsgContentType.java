/*
 * Adds string codes for friend requests, friend removal, business-card sharing and contact
 * recommendation on top of the message content types inherited from MsgContentType; each code is a
 * three-digit string from 101 to 140.
 */
package com.mitalio.zhuoxinim.protocol;

import com.evmetro.control.protocol.MsgContentType;

public class MyMsgContentType extends MsgContentType {
    /**
     * 加好友
     */
    public final static String ADD_INTIMATE_RELATION = "101";
    /**
     * 同意加好友
     */
    public final static String AGREE_INTIMATE_RELATION = "102";
    /**
     * 取消加好友
     */
    public final static String CANCEL_INTIMATE_RELATION = "103";

    //110取消好友
    public final static String MAKE_FUN = "110";
    //120好友关系被删除
    public final static String FRIEND_RELATION_CANCELED = "120";
    //130共享名片不同意分享
    public final static String SHARED_INFO_DRAG = "130";
    //131共享名片成功
    public final static String SHARED_INFO_READ = "131";
    //140发送好友推荐聊天
    public final static String FRIEND_CONTACTS_RECOMMEND = "140";

}
