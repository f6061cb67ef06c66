/*
 * Carries type, id, topicId, likeCount and an int like value, all set through the sole
 * constructor; @Data adds getters and setters.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class SyncLikeUpdate {

    private int type;

    private long id;

    private long topicId;

    private long likeCount;

    private int like;

    public SyncLikeUpdate(int type, long id, long topicId, long count, int like) {
       this.id = id;
       this.topicId = topicId;
       this.likeCount = count;
       this.like = like;
       this.type = type;
    }

}
