/*
 * Serializable comment record; Lombok's @Data adds accessors, equals, hashCode and toString, and
 * @NoArgsConstructor adds an empty constructor.
 */
package com.alnemex.zx.metome.bean.ugc;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CommentInfo implements Serializable {
    private  long id;   //评论id号
    private String review;        //评论内容
    private String avatar;        //头像
    private long createTime;      //创建时间
    private String nickName;      //昵称
    private long uid;    //用户id

    /**
     * Fills every field except id, which stays 0 until setId is called.
     */
    public CommentInfo(long uid, String message, String name, String avatar, long time) {
        this.uid = uid;
        review = message;
        this.avatar = avatar;
        createTime = time;
        nickName = name;
    }
}
