/*
 * Failure event for the hottest feed, holding the request and either the server's message or the
 * fallback message.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

/**
 * Description:HotDataResponseError
 */
public class HotDataResponseError extends BaseResponseError{

    public HotDataResponseError(String message, HotDataRequest baseRequest) {
        super(message, baseRequest);
    }
}
