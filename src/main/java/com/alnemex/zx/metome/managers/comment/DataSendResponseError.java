/*
 * Failure event for posting a comment, pairing the error message with the request that failed.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

public class DataSendResponseError extends BaseResponseError {

    public DataSendResponseError(String error, DataSendRequest request) {
        super(error, request);
    }

}
