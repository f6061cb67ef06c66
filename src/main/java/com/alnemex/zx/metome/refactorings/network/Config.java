/*
 * Shared page sizes, the cache name and size, and HTTP timeout values, held as implicitly public
 * static final constants.
 */
package com.alnemex.zx.metome.refactorings.network;

/** 网络配置 */
public interface Config {

    int PAGE_SIZE = 15;

    int PAGE_SIZE_MIDDLE = 20;

    String RESPONSE_CACHE = "cache";

    Long RESPONSE_CACHE_SIZE = 20000L;

    Integer HTTP_CONNECT_TIMEOUT = 15;

    Integer HTTP_READ_TIMEOUT = 15;

}
