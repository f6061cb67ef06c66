/*
 * Serializable card that pairs one user summary with a list of OriUgc content elements, with
 * accessors, equals and hashCode generated by Lombok @Data for both classes.
 */
package com.alnemex.zx.metome.bean.content;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CustomerCard implements Serializable {

    private UserEntity user;
    private List<OriUgc> contentElementList;

    @Data
    public static class UserEntity implements Serializable {
        private String avatar;
        private int gender;
        private String nickName;
        private long uid;
        /**
         * Counts are long, so large follower totals fit without int overflow.
         */
        private long fansCount;
        private long followedCount;
        private int isFollowed;
        private int isFollowMe;
        private String meNumber;//美她号
    }
}
