/*
 * Failure event for the followed-users feed, holding the request and either the server's message
 * or the fallback message.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

/**
 * Description:FollowingDataResponseError
 */
public class FollowingDataResponseError extends BaseResponseError{

    public FollowingDataResponseError(String message, FollowingDataRequest baseRequest) {
        super(message, baseRequest);
    }
}
