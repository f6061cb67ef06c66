/*
 * Serializable data holder for one live topic, with Lombok generating accessors, equals, hashCode,
 * toString and a no-argument constructor. Instances are built either as a field-by-field copy of
 * another LiveTopic or by conversion from an OriUgc item. The int constants give the values for
 * the status, last-content type and favorite fields.
 */
package com.alnemex.zx.metome.bean.ugc;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LiveTopic implements Serializable {
    /**
     * 直播状态
     */
    public static final int STATUS_LIVE = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_REMOVED = 2;

    /**
     * 最后一段内容的类型
     */
    public static final int LOO_TYPE_NONE = -1; //无数据
    public static final int LOO_TYPE_TEXT = 0;
    public static final int LOO_TYPE_IMAGE = 1;

    /**
     * 是否最爱
     */
    public static final int FAV_ON = 1;
    public static final int FAV_OFF = 0;

    private String avatar;        //直播话题创建人的头像
    private String coverImage;    //直播话题封面
    private long createTime;      //直播话题创建时间
    private int lastContentType;  //最后一段内容的类型：text-0；image-1
    private String lastFragment;  //最后一段内容
    private String lastFragmentImage;
    private String nickName;      //创建人昵称
    private int status;           //当前的直播状态
    private String title;         //话题标题
    private int favorite;         //是否最爱：1-最爱；0-非最爱
    private long uid;             //创建人的id
    private long topicId;         //直播话题id
    private long favoriteCount;
    private long personCount;
    private long reviewCount;     //评论数
    private long tagCount;
    private int isLike;        //是否喜欢：1-喜欢；0-不喜欢
    private long likeCount;
    private long cid;//ugc的cid号 不是uid
    /**
     * Copy constructor that delegates to set, so a null argument throws NullPointerException.
     */
    public LiveTopic(LiveTopic that) { set(that); }
        /**
         * Overwrites all nineteen fields from that; the copy is shallow, so String fields share
         * the same references.
         */
        public void set(LiveTopic that) {
        avatar = that.avatar;
        coverImage = that.coverImage;
        createTime = that.createTime;
        lastContentType = that.lastContentType;
        lastFragment = that.lastFragment;
        lastFragmentImage = that.lastFragmentImage;
        nickName = that.nickName;
        status = that.status;
        title = that.title;
        uid = that.uid;
        topicId = that.topicId;
        personCount = that.personCount;
        reviewCount = that.reviewCount;
        isLike = that.isLike;
        likeCount = that.likeCount;
        tagCount = that.tagCount;
        favorite = that.favorite;
        favoriteCount = that.favoriteCount;
        cid = that.cid;//ugc的cid号 不是uid
    }
    /**
     * Builds a topic from a UGC item: counts, likes and favorites come straight from item, while
     * the last-fragment fields start empty and personCount starts at 0 because OriUgc is not read
     * for them.
     */
    public LiveTopic(OriUgc item) {
        avatar = item.getAvatar();
        coverImage = item.getCoverImage();
        createTime = item.getCreateTime();
        // -1 equals LOO_TYPE_NONE, marking that no last fragment is known yet.
        lastContentType = -1;
        lastFragment = "";
        lastFragmentImage = "";
        nickName = item.getNickName();
        status = item.getLiveStatus();
        title = item.getContent();
        uid = item.getUid();
        // topicId takes the item's forward cid, whereas cid below takes the item's own id, so the
        // two can differ.
        topicId = item.getForwardCid();
        personCount = 0;
        reviewCount = item.getReviewCount();
        tagCount = item.getTagCount();
        isLike = item.getIsLike();
        likeCount = item.getLikeCount();
        favorite = item.getFavorite();
        favoriteCount = item.getFavoriteCount();
        cid = item.getId();//ugc的cid号 不是uid
    }
}
