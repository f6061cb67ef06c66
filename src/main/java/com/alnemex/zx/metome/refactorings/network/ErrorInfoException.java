package com.alnemex.zx.metome.refactorings.network;

/**
 * The server answered with a nonzero code; the message is the server's text and the status its
 * code (read by ActionRespone).
 */
public class ErrorInfoException extends RuntimeException {

    private int status;

    /**
     * Unchecked, so it passes through Rx chains without throws clauses.
     */
    public ErrorInfoException(String detailMessage, int status) {
        super(detailMessage);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
