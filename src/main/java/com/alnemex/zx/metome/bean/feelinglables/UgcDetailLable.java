/*
 * Serializable value for one user-generated item's detail: the author's avatar, nickname and uid,
 * plus the content, tag, like count and ids. @Data generates getters, equals, hashCode and
 * toString, and the setters written here replace Lombok's and only assign their field.
 */
package com.alnemex.zx.metome.bean.feelinglables;

import java.io.Serializable;

import lombok.Data;

@Data
public class UgcDetailLable implements Serializable {
    private  String  avatar;
    private  int cid;
    private  String  content;
    private  int likesCount;
    private  String  nickName;
    private  String   tag;
    private  int tid;
    private  int  type;
    private  int uid;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any int is stored as given, with no bounds check, so negative counts are accepted.
     */
    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
