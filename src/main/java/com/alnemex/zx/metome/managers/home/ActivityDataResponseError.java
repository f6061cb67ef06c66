/*
 * Failure event for the activity feed, carrying the request and either the server's message or the
 * fixed fallback text.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

/**
 * Description:ActivityDataResponseError
 */
public class ActivityDataResponseError extends BaseResponseError{

    public ActivityDataResponseError(String message, ActivityDataRequest baseRequest) {
        super(message, baseRequest);
    }
}
