/*
 * Success event for the activity feed. It pairs the originating ActivityDataRequest with the whole
 * DataResponse, so subscribers can read both the code and the SquareDataResults body.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.network.DataResponse;

/**
 * Description:ActivityDataResponse
 */
public class ActivityDataResponse extends BaseResponse {

    private DataResponse<SquareDataResults> dataResponse;

    public DataResponse<SquareDataResults> getDataResponse() {
        return dataResponse;
    }

    public ActivityDataResponse(ActivityDataRequest baseRequest, DataResponse<SquareDataResults> dataResponse) {
        super(baseRequest);
        this.dataResponse=dataResponse;
    }
}
