/*
 * Declares the Retrofit endpoint for the relation configuration: a form-encoded POST whose
 * versionId field selects the version, returning the parsed DataResponse synchronously.
 */
package com.alnemex.zx.metome.refactorings.managers.base;

import com.alnemex.zx.metome.refactorings.managers.base.vo.RelationBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IBaseAPI {
    @FormUrlEncoded
    @POST("/Mobile/config/friendFrelationConfigMessage")
    DataResponse<RelationBean> getBaseRelation(@Field("versionId") String versionId);
}
