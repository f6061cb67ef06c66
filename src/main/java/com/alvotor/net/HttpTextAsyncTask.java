/*
 * Wraps an HttpText request and lets callers configure it with chained setters that each return
 * this task.
 */
package com.alvotor.net;

/**
 * 此类应用于文本的解析，不支持文件流处理，如下载、上传文件等复杂操作<br>
 */
public class HttpTextAsyncTask extends HttpRequestAsyncTask{
	
	public HttpTextAsyncTask SetRequestType(int type){
		// Writes the field directly, while the stream task goes through
		// HttpRequest.SetRequestType.
		mHttpRequest.mRequestType = type;
		return this;
	}
	
	public HttpTextAsyncTask SetOpenGzip(boolean isOpenGzip){
		mHttpRequest.isOpenGzip = isOpenGzip;
		return this;
	}
	
	public HttpTextAsyncTask SetShowProgress(boolean isShowProgress){
		mHttpRequest.isShowProgress = isShowProgress;
		return this;
	}
	
	/**
	 * 设置缓存有效时间<br>
	 * @param cacheTimeout
	 * @return
	 */
	public HttpTextAsyncTask SetCacheTimeout(int cacheTimeout){
		mHttpRequest.mCacheTimeout = cacheTimeout;
		return this;
	}
	
	public HttpTextAsyncTask SetSavePath(String savePath){
		mHttpRequest.SetSavePath(savePath);
		return this;
	}
	
	public HttpTextAsyncTask(String requestUrl){
		mHttpRequest = new HttpText(requestUrl);
		mHttpRequest.mIsHttps = requestUrl.startsWith("https://");
		if(requestUrl.indexOf("://") < 0)
			mHttpRequest.mRequestUrl = (mHttpRequest.mIsHttps ? "https://" : "http://") + mHttpRequest.mRequestUrl;
	}
	
	public HttpTextAsyncTask(HttpInvokeItem httpInvokeItem){
		// The URL from the invoke item is used with its scheme as given.
		mHttpRequest = new HttpText(httpInvokeItem);
	}
}
