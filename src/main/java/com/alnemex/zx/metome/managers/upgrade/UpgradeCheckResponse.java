/*
 * Success event for an upgrade check, posted only when the response code passes verification; it
 * keeps the originating request and the full DataResponse so subscribers can read the code,
 * message and result.
 */
package com.alnemex.zx.metome.managers.upgrade;

import com.alnemex.zx.metome.bean.UpgradeCheckResult;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.network.DataResponse;

/**
 * 版本更新的返回结果
 */
public class UpgradeCheckResponse extends BaseResponse {
    private DataResponse<UpgradeCheckResult> dataResponse;

    public DataResponse<UpgradeCheckResult> getDataResponse() {
        return dataResponse;
    }

    public UpgradeCheckResponse(UpgradeCheckRequest request, DataResponse<UpgradeCheckResult> dataResponse) {
        super(request);
        this.dataResponse = dataResponse;
    }
}
