package com.alvotor.net;

/**
 * HttpRequest请求类型<br>
 *
 */
public class HttpRequestType {
	/** 服务器端请求 */
	public static final int SERVER_ONLY = 0;
	/** 缓存超时并请求服务器数据，1、请求服务器-cache，2、请求成功会更新cache */
	public static final int CACHE_TIMEOUT_AND_SERVER = 1;
	/** 缓存优先并请求服务器数据 */
	public static final int CACHE_FIRST_AND_SERVER = 2;
	/** 仅请求cache数据 */
	public static final int CACHE = 3;
	/** 服务器请求失败时，读取cache */
	public static final int SERVER_FAIL_AND_CACHE = 4;
}
