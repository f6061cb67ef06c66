/*
 * Declares the Retrofit endpoint that posts the user's contacts as one form-encoded string field,
 * with the session token sent as a query parameter; the call blocks and returns the parsed
 * DataResponse.
 */
package com.alnemex.zx.metome.refactorings.managers.contacts;

import com.alnemex.zx.metome.refactorings.managers.contacts.vo.ResponseContactsBean;
import com.alnemex.zx.metome.refactorings.network.DataResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ContactsAPI {
    /* //查询通讯录好友
	 * @param contacts 通讯录信息
	 */
	@POST("/Mobile/friend/addressBookFriendInfo")
	@FormUrlEncoded
	public DataResponse<ResponseContactsBean> upLoadContacts(
			@Query("secure_tokenid") String secure_tokenid,
			@Field("contacts") String contacts);
}
