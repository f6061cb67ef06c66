package com.alnemex.zx.metome.network;

import java.io.Serializable;

/**
 * The server's JSON envelope {"code", "message", "result"}. Success is code "10000"
 * (see HttpCode.verifyCode); on any other code message carries the text to show.
 */
public class DataResponse<T> implements Serializable {

    /**
     * code is text, so it is compared with "10000" through equals.
     */
    private String code;
    private String message;
    /**
     * T is the type argument of the Retrofit method's return type, filled in by JsonConvert.
     */
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
