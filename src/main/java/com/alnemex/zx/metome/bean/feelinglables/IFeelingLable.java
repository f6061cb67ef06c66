/*
 * Holds one feeling notice as a serializable value: its sender, its receiver, cover image,
 * summary, tag, like count and read state. Lombok's @Data supplies getters, equals, hashCode and
 * toString, and Lombok skips generating setters because each setter here is written by hand.
 */
package com.alnemex.zx.metome.bean.feelinglables;

import java.io.Serializable;

import lombok.Data;

@Data
public  class IFeelingLable implements Serializable {
    /**
     * These are the two noticeType values named here, 0 and 1. setNoticeType accepts any int, so
     * nothing in this class checks that noticeType holds one of them.
     */
    public  static final  int  NOTICE_TYPE_FEEL=0;
    public  static final  int  NOTICE_TYPE_FEEL_WITH_OTHER=1;
    private  String  coverImage;
    private  long  createTime;
    private  String  fromAvatar;
    private  String  fromNickName;
    private  long  fromUid;
    private  long id;
    private  long  likeCount;
    private  int   noticeType;
    private  int   readStatus;
    private  String  summary;
    private  String  tag;
    private  String  toNickName;
    /**
     * Unlike fromUid, the receiver's id is stored as a String, so it is compared or parsed as text
     * rather than as a number.
     */
    private  String  toUid;
    private long cid;
    private  String  review;
    public void setCid(long cid) {
        this.cid = cid;
    }


    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
