/*
 * Failure event for the newest feed, holding the request along with either the server's message or
 * the fallback message.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

/**
 * Description:LatestDataResponseError
 */
public class LatestDataResponseError extends BaseResponseError{

    public LatestDataResponseError(String message, LatestDataRequest baseRequest) {
        super(message, baseRequest);
    }
}
