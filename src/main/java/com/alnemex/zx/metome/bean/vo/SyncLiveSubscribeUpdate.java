/*
 * Carries id, topicId, favoriteCount and an int favorite value; the constructor's count and fav
 * parameters fill the last two.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class SyncLiveSubscribeUpdate {

    private long id;

    private long topicId;

    private long favoriteCount;

    private int favorite;

    public SyncLiveSubscribeUpdate(long id, long topicId, long count, int fav) {
        this.id = id;
        this.topicId = topicId;
        this.favoriteCount = count;
        this.favorite = fav;
    }

}
