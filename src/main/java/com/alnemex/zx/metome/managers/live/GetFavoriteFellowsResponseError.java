/*
 * Failure event that pairs an error message with the GetFavoriteFellowsRequest that produced it.
 */
package com.alnemex.zx.metome.managers.live;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

public class GetFavoriteFellowsResponseError extends BaseResponseError {
    public GetFavoriteFellowsResponseError(String error, GetFavoriteFellowsRequest request) {
        super(error, request);
    }
}
