/*
 * Bare two-field holder, read and written directly; both Strings are null until assigned.
 */
package com.mitalio.zhuoxinim.entities;

public class ResultMessage {
    /** 描述 */
    public String str;
    /** 登录失败时返回的数据 */
    public String dialog;
}
