/*
 * Lombok data holder for a list of user entries, each with an avatar, nickname, numeric uid and
 * two int follow flags.
 */
package com.alnemex.zx.metome.bean.follow;

import java.util.List;

import lombok.Data;

@Data
public class FollowList {

    private List<ResultEntity> result;

    @Data
    public static class ResultEntity {
        private String avatar;
        private int isFollowed;
        private String nickName;
        private long uid;
        private int isFollowMe;
    }

}
