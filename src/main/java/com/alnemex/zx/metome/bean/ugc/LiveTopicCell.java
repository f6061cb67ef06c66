/*
 * Serializable row model for one entry in a live topic's content list, built from a LiveListCache
 * record or left empty through Lombok's no-argument constructor. The ROLE_* constants label who or
 * what produced the entry, and the TYPE_* constants are the values for contentType.
 */
package com.alnemex.zx.metome.bean.ugc;

import com.alnemex.zx.metome.db.model.LiveListCache;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LiveTopicCell implements Serializable {

    /**
     * 角色
     */
    public static final int ROLE_GUESTS = 1; //嘉宾
    public static final int ROLE_OWNNER = 0; //主持人
    public static final int ROLE_FORWARD = 2; //首次进入 (转发)
    public static final int ROLE_OWNNER_TAG = 3; //主持人小标签
    public static final int ROLE_GUESTS_TAG = 4; //嘉宾小标签
    public static final int ROLE_LIKE = 5; //喜欢活动

    /**
     * 扩展
     */
    public static final int ROLE_UI = 100;
    /**
     * Shrink and extend values that go with ROLE_UI for expandable UI rows.
     */
    public static final int ROLE_UI_TYPE_SHRINK = 0;  //收缩
    public static final int ROLE_UI_TYPE_EXTEND = 1;   //展开

    /**
     * 0为文字,1为图片,2为位置标签变化
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TAG = 2;

    private String nickName;       //嘉宾昵称
    private long uid;              //嘉宾id
    private int contentType;       //0为文字,1为图片,2为位置标签变化
    private int type;
    private long fragmentId;       //段落id
    private String fragment;       //文字内容/图片缩略图
    private String fragmentImage;  //图片原图
    private long createTime;       //创建时间
    private String avatar;         //头像
    private int width;
    private int height;

    /**
     * Copies the cache row field by field; a null liveAge throws NullPointerException on the first
     * getter.
     */
    public LiveTopicCell(LiveListCache liveAge){
        avatar = liveAge.getAvatar();
        contentType = liveAge.getContentType();
        uid = liveAge.getUid();
        fragment = liveAge.getFragment();
        fragmentId = liveAge.getFragmentId();
        nickName = liveAge.getNickname();
        // type comes from the cache row's own type value, independent of contentType.
        type= liveAge.getType();
        // createTime is filled from the cache row's publish time.
        createTime = liveAge.getPublishTime();
        fragmentImage = liveAge.getFragmentImage();
        width = liveAge.getWidth();
        height = liveAge.getHeight();
    }
}
