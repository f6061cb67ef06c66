/*
 * Success event for posting a comment, holding the originating request and the server's
 * DataResponse, whose result type is a plain String.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.network.DataResponse;

public class DataSendResponse extends BaseResponse {

    private DataResponse<String> dataResponse;

    public DataResponse<String> getDataResponse() {
        return dataResponse;
    }

    public DataSendResponse(DataSendRequest request, DataResponse<String> dataResponse) {
        super(request);
        this.dataResponse = dataResponse;
    }

}
