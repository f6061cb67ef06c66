/*
 * Serializable holder for the account data returned by every call in ILoginAPI, each of which
 * wraps it in a DataResponse. It groups identity (uid and token), profile text, counts of new
 * activity, social and content counts, and per-service binding flags. Every field has a plain
 * getter and setter with no checks or derived values, so totals and flags hold whatever the reply
 * or a caller sets. No serialVersionUID is declared, so the JVM computes one from the class shape.
 * Adding, removing or retyping a field therefore makes earlier serialized copies unreadable.
 */
package com.alnemex.zx.metome.refactorings.managers.login.vo;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class SnsBean implements Serializable {
    /**
     * Kept as an int here, while ILoginAPI.autoLogin takes uid as a String, so a caller passing it
     * there must convert it.
     */
    private int uid;
    private String token;
    /**
     * A String rather than a boolean, so any check must compare against the exact text the server
     * sends.
     */
    private String isFind;// 是否完善了个人资料

    private String userName;// 用户名;
    private String registerType;// 注册方式
    private String email;
    private String avatar;


    // 新消息的数量
    private int newLikeCount;// 攒的数量
    private int newCommentCount;// 评论的数量
    private int newNoticeCount;// 广而告之的数量
    private int newNotifyCount;// 系统通知的数量
    /**
     * Set independently: nothing here sums the four counts above into it, so it can disagree with
     * them.
     */
    private int newTotalCount;// 总数

    /**
     * The follow and tag counts are Strings while the counts below are longs, so any arithmetic on
     * these needs parsing first.
     */
    private String followingNumber; //关注数
    private String followerNumber; //粉丝数
    private String tagNumber; //玩家标签数
    private String type; //登录方式
    private String telephone;

    /**
     * Long counts read 0 until set, whether the reply omitted them or nothing assigned them.
     */
    private long postCount; //禅念数
    private long likeCount;//攒数量
    private long wishCount;
    private long stopbyCount;//路过数


    private String location;// 位置
    private String description;// 描述


    /**
     * Binding flags are plain ints; this class gives no meaning to particular values.
     */
    private int isWeiboBound;
    private int isQQBound;
    private int isDoubanBound;


    private int isWeiXinBound;


    /**
     * Reference fields such as userSkin stay null until set, while numeric fields read 0, so an
     * unset count cannot be told apart from a real zero.
     */
    private String userSkin;
    private long albumCount;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getNewLikeCount() {
        return newLikeCount;
    }

    public void setNewLikeCount(int newLikeCount) {
        this.newLikeCount = newLikeCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public int getNewNoticeCount() {
        return newNoticeCount;
    }

    public void setNewNoticeCount(int newNoticeCount) {
        this.newNoticeCount = newNoticeCount;
    }

    public int getNewNotifyCount() {
        return newNotifyCount;
    }

    public void setNewNotifyCount(int newNotifyCount) {
        this.newNotifyCount = newNotifyCount;
    }

    public int getNewTotalCount() {
        return newTotalCount;
    }

    /**
     * Stores only the total; the four per-kind counts keep their own values.
     */
    public void setNewTotalCount(int newTotalCount) {
        this.newTotalCount = newTotalCount;
    }

    public String getFollowingNumber() {
        return followingNumber;
    }

    public void setFollowingNumber(String followingNumber) {
        this.followingNumber = followingNumber;
    }

    public String getFollowerNumber() {
        return followerNumber;
    }

    public void setFollowerNumber(String followerNumber) {
        this.followerNumber = followerNumber;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    /**
     * Returns the raw string; the class offers no boolean view of it.
     */
    public String getIsFind() {
        return isFind;
    }

    public void setIsFind(String isFind) {
        this.isFind = isFind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getPostCount() {
        return postCount;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getWishCount() {
        return wishCount;
    }

    public void setWishCount(long wishCount) {
        this.wishCount = wishCount;
    }

    public long getStopbyCount() {
        return stopbyCount;
    }

    public void setStopbyCount(long stopbyCount) {
        this.stopbyCount = stopbyCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsWeiboBound() {
        return isWeiboBound;
    }

    public void setIsWeiboBound(int isWeiboBound) {
        this.isWeiboBound = isWeiboBound;
    }

    public int getIsQQBound() {
        return isQQBound;
    }

    public void setIsQQBound(int isQQBound) {
        this.isQQBound = isQQBound;
    }

    public int getIsDoubanBound() {
        return isDoubanBound;
    }

    public void setIsDoubanBound(int isDoubanBound) {
        this.isDoubanBound = isDoubanBound;
    }

    public int getIsWeiXinBound() {
        return isWeiXinBound;
    }

    public void setIsWeiXinBound(int isWeiXinBound) {
        this.isWeiXinBound = isWeiXinBound;
    }

    public String getUserSkin() {
        return userSkin;
    }

    public void setUserSkin(String userSkin) {
        this.userSkin = userSkin;
    }

    public long getAlbumCount() {
        return albumCount;
    }

    /**
     * Stores the value as given; zero or negative counts are not rejected.
     */
    public void setAlbumCount(long albumCount) {
        this.albumCount = albumCount;
    }
}
