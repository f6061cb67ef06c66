/*
 * Failure event for a comment-list call, pairing the error text with the originating request.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

public class DataListResponseError extends BaseResponseError {

    public DataListResponseError(String error, DataListRequest request) {
        super(error, request);
    }
}
