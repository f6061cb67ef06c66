/*
 * Declares the fan-list endpoint as a Retrofit form POST. It returns a value rather than taking a
 * callback, so the call blocks the calling thread.
 */
package com.alnemex.zx.metome.managers.fans;

import com.alnemex.zx.metome.bean.fans.FansList;
import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Description:IFansAPI
 */
public interface IFansAPI {

    /**
     * The positional order here is customerId then sinceId, and FansManager passes them in that
     * order. The request's sign goes in the security field.
     */
    @FormUrlEncoded
    @POST("/api/user/showFans")
    DataResponse<FansList> userFansList (@Field("uid") long uid,
                                        @Field("token") String token,
                                        @Field("version") String version,
                                        @Field("customerId") long customerId,
                                        @Field("sinceId") long sinceId,
                                        @Field("security") String security);

}
