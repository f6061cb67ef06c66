/*
 * Plain holder for an HTTP call's outcome: a code, text, dialog text and a timestamp.
 */
package com.mitalio.zhuoxinim.entities;

/**
 *Http调用返回实体类
 */
public class HttpInvokeResult {
    public int code;
    public String str;
    public String dialog;
    public long timeStamp;
}
