/*
 * Retrofit interface whose login posts a multipart form to /Mobile/user/loginUser. The token goes
 * as a URL query parameter and the other four values as form parts. The wrapped DataResponse<User>
 * is returned as an Observable.
 */
package com.alnemex.zx.metome.refactorings.network;

import com.alnemex.zx.metome.refactorings.model.user.User;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

import rx.Observable;

public interface RestApi {

    @Multipart
    @POST("/Mobile/user/loginUser")
    Observable<DataResponse<User>> login(
            @Query("secure_tokenid") String secure_tokenid,
            @Part("account_LoginName") String account_LoginName,
            @Part("user_Password") String user_Password,
            @Part("secure_DeviceId") String secure_DeviceId,
            @Part("deviceType") String deviceType);
}
