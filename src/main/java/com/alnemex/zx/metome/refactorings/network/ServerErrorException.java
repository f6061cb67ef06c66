package com.alnemex.zx.metome.refactorings.network;

/**
 * The request failed although the network is up (no usable answer from the server).
 */
public class ServerErrorException extends RuntimeException {

    /**
     * Unchecked, so Rx operators can throw it without a throws clause.
     */
    public ServerErrorException(String detailMessage) {
        super(detailMessage);
    }

}
