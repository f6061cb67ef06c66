/*
 * Retrofit 1 interface for the verification endpoints. Both methods POST form fields to the same
 * path, and their requests differ only in the action value passed and the extra verifyCode field.
 */
package com.alnemex.zx.metome.managers.codes;

import com.alnemex.zx.metome.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ICodeAPI {


    @FormUrlEncoded
    @POST("/api/user/verify")
    DataResponse<String> sendCode(@Field("action") int action, @Field("mobile")String mobile,
                                  @Field("security") String sign);



    /**
     * Posts to the same path as sendCode; the sign again goes out under the form name security.
     */
    @FormUrlEncoded
    @POST("/api/user/verify")
    DataResponse<String> verifyCode(@Field("action") int action, @Field("mobile")String mobile,
                                  @Field("verifyCode")String verifyCode,
                                  @Field("security") String sign);

}
