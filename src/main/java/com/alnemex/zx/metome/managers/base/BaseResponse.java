/*
 * Base for success events: copies the request's group id, keeps the request itself as obj and its
 * payload as obj2, so handlers can match a reply to the request that caused it.
 */
package com.alnemex.zx.metome.managers.base;

public class BaseResponse {
    private int groupId = -1;
    private Object obj;
    private Object obj2;


    public BaseResponse(BaseRequest request) {
        this.groupId = request.getGroupId();
        this.obj = request;
        this.obj2 = request.getObj();
    }

    public int getGroupId() {
        return groupId;
    }

    public Object getObj() {
        return obj;
    }

    public Object getObj2() {
        return obj2;
    }

}
