/*
 * Holds one feed item as a serializable data bean: a personal post, a forward, published content,
 * a live stream, an activity, a system message or an empty placeholder. Integer fields such as
 * type, contentType, isLike, isFollowed, rights and showTag carry codes named by the constants
 * declared here. The class checks none of these codes. Tags are kept as a list of Tags inner
 * objects. The sending state of an item is kept in a UgcSendStatus value that starts at SUCCESS.
 */
package com.alnemex.zx.metome.bean.ugc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OriUgc implements Serializable {

    /**
     * ugc来自个人
     */
    public static final int TYPE_UGC = 0;
    /**
     * 转发文章，音乐等
     */
    public static final int TYPE_FORWARD = 1;
    /**
     * pgc文章，视频
     */
    public static final int TYPE_PGC = 2;
    /**
     * 直播
     */
    public static final int TYPE_LIVE = 3;
    /**
     * 活动
     */
    public static final int TYPE_ACTIVITY = 4;
    /**
     * 系统消息
     */
    public static final int TYPE_SYSTEM = 5;

    /**
     * 空白UGC
     */
    public static final int TYPE_EMPTY = 9999;
    /**
     * 点赞(1 = 是，0 = 否)
     */
    public static final int LIKED_YES = 1;
    /**
     * Counterpart of LIKED_YES for the isLike field; since isLike is a plain int, values other
     * than 0 and 1 are stored without complaint.
     */
    public static final int LIKED_NO = 0;
    /**
     * 是否关注(1 = 是，0 = 否)
     */
    public static final int ORIUGC_IS_FOLLOW_YES = 1;
    public static final int ORIUGC_IS_FOLLOW_NO = 0;
    /**
     * 正在播放
     */
    public static final int ORIUGC_IS_PLAYING_YES = 0;
    /**
     * Unlike the other yes/no pairs here, this mapping is reversed: 0 means playing and 1 means
     * not playing.
     */
    public static final int ORIUGC_IS_PLAYING_NO = 1;
    /**
     * 原创动态的forwardCid
     */
    public static final int ORIUGC_FORWARD_CID_ORI = 0;
    /**
     * 成长动态-谈感受类型
     */
    public static final int ORIUGC_CON_TYPE_ORI = 0;
    /**
     * 成长动态-转发文章类型
     */
    public static final int ORIUGC_CON_TYPE_FORWARD_ARTICLE = 1;
    /**
     * 成长动态-转发音乐类型
     */
    public static final int ORIUGC_CON_TYPE_FORWARD_MUSIC = 2;
    /**
     * 成长动态-默认标题
     */
    public static final String ORIUGC_TITLE_ORI = "";
    /**
     * 0:私密 1:公开 2:好友可见
     */
    public static final int RIGHT_PUBLIC = 1;
    public static final int RIGHT_PRIVATE = 0;
    public static final int RIGHT_FREINDS = 2;
    /**
     * 遮罩层
     */
    public static final int TAG_SHOW = 0;
    /**
     * Codes for showTag: 0 shows the mask layer and 1 hides it.
     */
    public static final int TAG_HIDE = 1;

    /**
     * 头像
     */
    private String avatar;
    /**
     * 资讯主内容
     */
    private String content;
    /**
     * 内容类型
     */
    private int contentType;

    /**
     * 视频首帧图
     */
    private String coverImage;

    /**
     * 发布时间
     */
    private long createTime;

    private long updateTime;
    /**
     * 感受（UGC用）
     */
    private String feeling;

    /**
     * 对应ori_ugc Id，初始转发传0
     */
    private int forwardCid;
    /**
     * 转发数
     */
    private int forwardCount;
    /**
     * 标题
     */
    private String forwardTitle;
    /**
     * 对应文章或音乐的地址
     */
    private String forwardUrl;
    /**
     * 热度值
     */
    private int hotValue;
    /**
     * ID
     */
    private long id;
    /**
     * 是否已经关注
     */
    private int isFollowed;
    /**
     * 是否已点赞 0尚未 1已赞
     */
    private int isLike;
    /**
     * 点赞数
     */
    private long likeCount;
    /**
     * 昵称
     */
    private String nickName;

    /**
     * 收藏数
     */
    private long favoriteCount;
    /**
     * 评论数
     */
    private long reviewCount;
    /**
     * tag标签数
     */
    private long tagCount;
    /**
     * 直播状态
     */
    private int liveStatus;

    /**
     * 标签
     */
    private List<Tags> tags;
    /**
     * 标签
     */
    @Data
    public class Tags implements Serializable {
        /**
         * Tags is a non-static inner class, so each instance must be created from an existing
         * OriUgc, as ugc.new Tags(). It also keeps a reference to that OriUgc, which is serialized
         * along with it.
         */
        private int isLike; // 是否点赞
        /**
         * This is an int, while the outer likeCount is a long.
         */
        private int likeCount; // 点赞数
        private String tag; // 标签
        private int tid; // 标签ID
    }


    /**
     * 缩略图
     */
    private String thumbnail;
    /**
     * 资讯分类ID
     */
    private int tid;
    /**
     * 资讯标题
     */
    private String title = "";
    /**
     * 类型 0：个人原创心情
     */
    private int type;
    /**
     * 用户ID
     */
    private long uid;

    /**
     * 权限
     */
    private int rights;

    /**
     * 主题
     */
    private long cid;

    /**
     * 动态标题
     */
    private String tag;

    /**
     * 图片数量
     */
    private int imageCount;

    private int favorite;

    /**
     * 文章链接
     */
    private String linkUrl;

    /**
     * 显示或隐藏蒙层
     */
    private int showTag;

    private int position;

    /**
     * 转发用的time
     */
    private long time = -1;
    /**
     * 九图的urls
     */
    private String imageUrls;

    /**
     * 原图的Urls
     */
    private ArrayList<String> originUrls;


    /**
     * Defaults to SUCCESS, so an item built without setting this field counts as sent.
     */
    private UgcSendStatus sendStatus = UgcSendStatus.SUCCESS;

    /**
     * A nested enum is implicitly static, so unlike Tags it needs no enclosing OriUgc.
     */
    public enum UgcSendStatus{
        SUCCESS, FAULT,SENDING;
    }
}
