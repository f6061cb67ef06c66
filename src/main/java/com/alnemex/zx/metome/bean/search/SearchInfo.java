package com.alnemex.zx.metome.bean.search;

import java.util.List;

import lombok.Data;

/**
 * Result of /api/search: one page of users whose name matches the keyword.
 */
@Data
public class SearchInfo {

    /**
     * How many pages the search has in all.
     */
    private int totalPage;
    private List<ResultEntity> result;

    @Data
    public static class ResultEntity {
        private long uid;
        private String nickName;
        private String avatar;
        /**
         * 0/1 flags: whether the current user follows this user, and whether this user follows
         * the current user.
         */
        private int isFollowed;
        private int isFollowMe;
    }
}
