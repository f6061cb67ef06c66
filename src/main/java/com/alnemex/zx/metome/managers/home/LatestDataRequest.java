/*
 * Request for the newest feed. HomeApiManager forwards sinceId unchanged to the newest endpoint
 * with the BaseRequest fields.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseRequest;

/**
 * Description:LatestDataRequest
 */
public class LatestDataRequest extends BaseRequest{

    private long sinceId;

    public long getSinceId() {
        return sinceId;
    }

    public LatestDataRequest(long sinceId){
        this.sinceId=sinceId;
    }
}
