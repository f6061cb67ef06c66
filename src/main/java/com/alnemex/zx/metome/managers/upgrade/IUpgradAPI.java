/*
 * Declares the version check endpoint: a form-encoded POST sending the app version, a platform
 * code and a signature, answered by an UpgradeCheckResult wrapped in DataResponse.
 */
package com.alnemex.zx.metome.managers.upgrade;

import com.alnemex.zx.metome.bean.UpgradeCheckResult;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 更新接口
 */
public interface IUpgradAPI {
    @FormUrlEncoded
    @POST("/api/user/versionControl")
    DataResponse<UpgradeCheckResult> check(@Field("version") String version, @Field("platform") int platform, @Field("security") String sign);

}
