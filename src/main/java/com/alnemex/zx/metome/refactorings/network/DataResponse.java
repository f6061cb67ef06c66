package com.alnemex.zx.metome.refactorings.network;

import java.io.Serializable;

/**
 * A `/Mobile/...` API answer as this layer's JsonConvert reads it from the old envelope: the code
 * as a number (10000 is success, as AddGroupActivity and the delayed-message screens read it),
 * the server's text in message, and the value in result.
 */
public class DataResponse<T> implements Serializable {

    /**
     * 10000 is success; JsonConvert parses it from the envelope's code string.
     */
    private int code;
    private String message;
    /**
     * Null when the value list is empty and T is not a list.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
