/*
 * Error counterpart of BaseResponse: it holds an error message plus the request's group id, the
 * request as obj and its payload as obj2. The request must be non-null, since the constructor
 * reads from it.
 */
package com.alnemex.zx.metome.managers.base;

public class BaseResponseError {
    private int groupId = -1;
    private String error;
    private Object obj;
    private Object obj2;

    public BaseResponseError(String error, BaseRequest request) {
        this.error = error;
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

    public String getError() {
        return error;
    }
}
