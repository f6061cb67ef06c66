/*
 * Retrofit interface that fetches one resource description by name, version and platform.
 */
package com.alnemex.zx.metome.refactorings.managers.resource;

import com.alnemex.zx.metome.refactorings.managers.resource.vo.ResourceBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IResourceAPI {

	/**
	 * Form-encoded POST with the token as URL query secure_tokenid; blocks the caller and throws
	 * on failure.
	 */
	@FormUrlEncoded
	@POST("/Mobile/resource/getResource")
	public DataResponse<ResourceBean> getResource(@Query("secure_tokenid") String token,@Field("resourceName") String resourceName, @Field("resourceVersion") String resourceVersion,@Field("platform") String platform);
}
