/*
 * Unchecked, message-only exception that HttpClient emits when a failure occurs without network.
 */
package com.alnemex.zx.metome.refactorings.network;

/**
 * 没有网络
 *
 */
public class NoNetException extends RuntimeException {

    public NoNetException(String detailMessage) {
        super(detailMessage);
    }

}
