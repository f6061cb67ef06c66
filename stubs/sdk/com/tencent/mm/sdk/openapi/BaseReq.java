/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the base of
 * requests passed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** Caller's id for the request. */
    public String transaction;

    /** Whether the request carries what it needs to be sent. */
    abstract boolean checkArgs();
}
