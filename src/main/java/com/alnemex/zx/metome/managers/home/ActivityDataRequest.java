/*
 * Request for the activity feed. HomeApiManager forwards sinceId unchanged to the activity
 * endpoint along with the BaseRequest fields.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseRequest;

/**
 * Description:ActivityDataRequest
 */
public class ActivityDataRequest extends BaseRequest{

    private long sinceId;

    public long getSinceId() {
        return sinceId;
    }

    public ActivityDataRequest(long sinceId){
        this.sinceId=sinceId;
    }
}
