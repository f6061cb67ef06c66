/*
 * Holds the comment text and the cid it belongs to; CommentApiManager sends the text as the review
 * field of the review endpoint.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.managers.base.BaseRequest;

public class DataSendRequest extends BaseRequest {

    private long cid;
    private String text;

    public long getCid() {
        return cid;
    }

    public String getText() {
        return text;
    }

    public DataSendRequest(long cid, String text) {
        super();
        this.cid = cid;
        this.text = text;
    }

}
