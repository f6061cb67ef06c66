/*
 * String status constants. CREATED is lowercase while the others are capitalized, and equals is
 * case-sensitive.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 请求结果状态值
 * 
 */
public class UserRequestStatu {

    public static final String CREATED = "created";
    public static final String REJECTED = "Rejected";
    public static final String ACCEPTED = "Accepted";
    public static final String IGNORED = "Ignored";

}
