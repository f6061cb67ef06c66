/*
 * Success event for GetFavoriteFellowsRequest. It holds the server's DataResponse with a typed
 * GetFavoriteFellowsResult payload, rather than a raw String, alongside the request passed to
 * BaseResponse.
 */
package com.alnemex.zx.metome.managers.live;

import com.alnemex.zx.metome.bean.GetFavoriteFellowsResult;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.network.DataResponse;

public class GetFavoriteFellowsResponse extends BaseResponse {
    private DataResponse<GetFavoriteFellowsResult> dataResponse;

    public DataResponse<GetFavoriteFellowsResult> getDataResponse() {
        return dataResponse;
    }

    public GetFavoriteFellowsResponse(GetFavoriteFellowsRequest request, DataResponse<GetFavoriteFellowsResult>
            dataResponse) {
        super(request);
        this.dataResponse = dataResponse;
    }
}
