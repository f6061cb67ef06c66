/*
 * Request for the hottest feed. HomeApiManager forwards sinceId unchanged with the BaseRequest
 * fields.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseRequest;

/**
 * Description:HotDataRequest
 */
public class HotDataRequest extends BaseRequest{

    private long sinceId;

    public long getSinceId() {
        return sinceId;
    }

    public HotDataRequest(long sinceId){
        this.sinceId=sinceId;
    }
}
