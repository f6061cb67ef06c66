/*
 * Retrofit interface whose getBaseDataDecade POSTs uid, token, version, type and the signature
 * JSON as form fields to the basic-data endpoint and blocks until the DataResponse is parsed.
 */
package com.alnemex.zx.metome.managers.base;

import com.alnemex.zx.metome.bean.base.DataDecade;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IBaseAPI {
	@FormUrlEncoded
	@POST("/api/user/getBasicDataByType")
	DataResponse<DataDecade> getBaseDataDecade(@Field("uid") long uid, @Field("token") String token, @Field("version") String version, @Field("type") int type, @Field("security") String sign);

}
