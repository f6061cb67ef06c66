/*
 * Holds a list of fan entries, each with an avatar, nickname, uid and two int follow flags; Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.alnemex.zx.metome.bean.fans;

import java.util.List;

import lombok.Data;

@Data
public class FansList {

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
