package com.alnemex.zx.metome.refactorings.network;

import java.io.Serializable;

/**
 * Envelope of the `/Mobile/...` API answers: {"code", "message", "result"}. Unlike the `/api/...`
 * twin (com.alnemex.zx.metome.network.DataResponse, whose code is a String) the code is read as a
 * number here: 0 is success (HttpClient.applySchedulers), anything else comes with the text to show
 * in message.
 */
public class DataResponse<T> implements Serializable {

    private int code;
    private String message;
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
