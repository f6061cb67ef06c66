/*
 * Carries the two comment-list values, cid and sinceId, which CommentApiManager sends with the
 * inherited BaseRequest fields to the reviewList endpoint.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.managers.base.BaseRequest;

public class DataListRequest extends BaseRequest {

    private long cid;
    private long sinceId;

    public long getCid() {
        return cid;
    }

    public long getSinceId() {
        return sinceId;
    }

    public DataListRequest(long cid, long sinceId) {
        super();
        this.cid = cid;
        this.sinceId = sinceId;
    }
}
