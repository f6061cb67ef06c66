/*
 * Success event for a comment-list call, keeping the originating request through BaseResponse and
 * the server's DataResponse; CommentApiManager posts it only after HttpCode.verifyCode accepts the
 * reply's code.
 */
package com.alnemex.zx.metome.managers.comment;

import com.alnemex.zx.metome.bean.CommentsDataResults;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.network.DataResponse;

public class DataListResponse extends BaseResponse {

    private DataResponse<CommentsDataResults> dataResponse;

    public DataResponse<CommentsDataResults> getDataResponse() {
        return dataResponse;
    }

    public DataListResponse(DataListRequest request, DataResponse<CommentsDataResults> dataResponse) {
        super(request);
        this.dataResponse = dataResponse;
    }

}
