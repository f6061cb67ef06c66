/*
 * Success event for a special-data request. It wraps the server's DataResponse of
 * SquareDataResults together with the SpecialDataRequest that the BaseResponse constructor
 * receives.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.network.DataResponse;

public class SpecialDataResponse extends BaseResponse {
    /**
     * Stored as received, so getDataResponse hands subscribers the full server envelope.
     */
    private DataResponse<SquareDataResults> dataResponse;

    public DataResponse<SquareDataResults> getDataResponse() {
        return dataResponse;
    }

    public SpecialDataResponse(SpecialDataRequest request, DataResponse<SquareDataResults> dataResponse) {
        super(request);
        this.dataResponse = dataResponse;
    }
}
