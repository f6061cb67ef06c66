/*
 * Request for the followed-users feed. HomeApiManager forwards sinceId unchanged to the attention
 * endpoint with the BaseRequest fields.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseRequest;

/**
 * Description:FollowingDataRequest
 */
public class FollowingDataRequest extends BaseRequest{

    private long sinceId;

    public long getSinceId() {
        return sinceId;
    }

    public FollowingDataRequest(long sinceId){
        this.sinceId=sinceId;
    }
}
