/*
 * Holds the details of one user-generated post as a mutable, serializable value object: author
 * fields, post text, counters, follow and like flags, and nested lists of images, tags and
 * comments. The nested image and tag types are static, so they serialize without any outer
 * instance.
 */
package com.alnemex.zx.metome.bean.ugc;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. List fields
 * start as null until they are set.
 */
@Data
public class UgcDetails implements Serializable {
    /**
     * 用户的头像
     */
    private String avatar;
    /**
     * ugc的内容
     */
    private String content;
    /**
     * 发布的类型
     */
    private int contentType;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 发表时的感受
     */
    private String feeling;
    /**
     * 热度值
     */
    private int hotValue;
    /**
     * ugcId
     */
    private long id;
    /**
     * 是否关注
     */
    private int isFollowMe;
    /**
     * 是否已关注
     */
    private int isFollowed;
    /**
     * 是否已点赞
     */
    private int isLike;
    /**
     * 点赞数量
     */
    private long likeCount;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 人气
     */
    private long personCount;
    /**
     * 评论数量
     */
    private long reviewCount;
    /**
     * 评论类型
     */
    private int type;
    /**
     * 用户id
     */
    private long uid;
    /**
     * 标题
     */
    private String title;
    /**
     * 标签id
     */
    private long tid;
    /**
     * 封面
     */
    private String coverImage;
    /**
     * 图片的列表
     */
    private List<ImageEntity> images;
    /**
     * tag标签
     */
    private List<TagsEntity> tags;
    /**
     * 评论列表
     */
    private List<CommentInfo> reviews;

    /**
     * Each element of images wraps a single address string.
     */
    @Data
    public static class ImageEntity implements Serializable {
        /**
         * 图片地址
         */
        private String image;
    }

    /**
     * Lombok's equals compares all five fields, so two tags with the same cid and tid but
     * different like counts are unequal.
     */
    @Data
    public static class TagsEntity implements Serializable {
        /**
         * tag id
         */
        private long cid;
        /**
         * 是否已经点赞
         */
        private int isLike;
        /**
         * 点赞数量
         */
        private int likeCount;
        /**
         * 标签名字
         */
        private String tag;
        /**
         * 标签id
         */
        private long tid;
    }
}
