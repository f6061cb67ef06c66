/*
 * Request event naming the live topic whose favorite list is wanted; topicId matches the field
 * that ILiveAPI.getFavoriteFellows posts.
 */
package com.alnemex.zx.metome.managers.live;

import com.alnemex.zx.metome.managers.base.BaseRequest;

public class GetFavoriteFellowsRequest extends BaseRequest {

    private long topicId;

    public long getTopicId() {
        return topicId;
    }

    public GetFavoriteFellowsRequest(long topicId) {

        this.topicId = topicId;
    }
}
