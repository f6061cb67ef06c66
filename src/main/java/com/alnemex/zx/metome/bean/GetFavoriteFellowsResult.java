/*
 * Wraps one list of user records; the field is package-private, but Lombok adds public accessors.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.user.UserInfo;

import java.util.List;

import lombok.Data;

@Data
public class GetFavoriteFellowsResult {

    List<UserInfo> userElements;
}
