/*
 * Carries one user's profile for the personal page: identity and login token, avatar, age band,
 * follower counts, birthday, interest tags and follow state. Lombok generates the accessors,
 * equals, hashCode and toString.
 */
package com.alnemex.zx.metome.bean.user;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 我的页面的用户资料cell
 */
@Data
public class UserInfo implements Serializable {
    public static final int FOLLOW = 1;//已关注
    public static final int UNFOLLOW = 0;//未关注
    public static final int FOLLOW_STATE_DONT_CARE = 99;//未关注，但不更新关注状态

    private String avatar;
    private int gender;
    private String nickName;
    private String token;
    private int uid;
    private String userName;
    private String meNumber;
    private int yearsId;//用户所处的年龄段id（年龄）
    private int fansCount;//粉丝数
    private int followedCount;//被关注数
    private String birthday;//生日
    private List<Hobby> hobbyList;
    /**
     * As an int it can also hold FOLLOW_STATE_DONT_CARE (99), beyond the 1 and 0 listed.
     */
    private int isFollowed;//是否关注 1-已关注 0-未关注

    @Data
    public class Hobby implements Serializable {
        /**
         * hobby : 1
         */

        private int hobby;//兴趣标签枚举值
    }
}
