/*
 * Pairs a numeric status with a message. ActionRespone builds one for each failed call: NO_NETWORK
 * for NoNetException, the exception's status for ErrorInfoException, and REEOR for everything
 * else.
 */
package com.alnemex.zx.metome.refactorings.network;

import java.io.Serializable;

public class Errors implements Serializable {

    public static int SUCESSS = 0;
    public static int NO_NETWORK = 1001;
    public static int REEOR = 1002;
    public static int POST_DELETE = 30017;
    private int status;
    private String responeMessage;


    /**
     * Accepts any int and a null message without checks.
     */
    public Errors(int status, String responeMessage) {
        this.status = status;
        this.responeMessage = responeMessage;
    }

    public String getResponeMessage() {
        return responeMessage;
    }

    public void setResponeMessage(String responeMessage) {
        this.responeMessage = responeMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
