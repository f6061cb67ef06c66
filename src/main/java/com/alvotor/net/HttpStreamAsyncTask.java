/*
 * Configures an HttpStream request through chained setters and marks every such request as a file
 * download with gzip off.
 */
package com.alvotor.net;

import com.alvotor.ui.MaskImageView;

/**
 * 此类应用于文件流的下载处理<br>
 */
public class HttpStreamAsyncTask extends HttpRequestAsyncTask{
	
	public HttpStreamAsyncTask SetRequestType(int type){
		mHttpRequest.SetRequestType(type);
		return this;
	}
	
	public HttpStreamAsyncTask SetOpenGzip(boolean isOpenGzip){
		mHttpRequest.isOpenGzip = isOpenGzip;
		return this;
	}
	
	public HttpStreamAsyncTask SetShowProgress(boolean isShowProgress){
		mHttpRequest.isShowProgress = isShowProgress;
		return this;
	}
	
	/**
	 * 设置缓存有效时间<br>
	 * @param cacheTimeout
	 * @return
	 */
	public HttpStreamAsyncTask SetCacheTimeout(int cacheTimeout){
		mHttpRequest.mCacheTimeout = cacheTimeout;
		return this;
	}
	
	public HttpStreamAsyncTask SetSavePath(String savePath){
		mHttpRequest.SetSavePath(savePath);
		return this;
	}
	
	public HttpStreamAsyncTask(String requestUrl){
		mHttpRequest = new HttpStream(requestUrl);
		mHttpRequest.mIsHttps = requestUrl.startsWith("https://");
		if(requestUrl.indexOf("://") < 0)
			mHttpRequest.mRequestUrl = (mHttpRequest.mIsHttps ? "https://" : "http://") + mHttpRequest.mRequestUrl;
		
		// All three constructors set these two flags; gzip stays off unless SetOpenGzip turns it
		// on afterwards.
		mHttpRequest.isFile = true;
		mHttpRequest.isOpenGzip = false;
	}
	
	public HttpStreamAsyncTask(String requestUrl, String key, MaskImageView imgView, boolean refresh){
		// Unlike the URL-only constructor, this one and the HttpInvokeItem one leave the URL's
		// scheme as given.
		mHttpRequest = new HttpStream(requestUrl, key, imgView, refresh);
		
		mHttpRequest.isFile = true;
		mHttpRequest.isOpenGzip = false;
	}
	
	public HttpStreamAsyncTask(HttpInvokeItem httpInvokeItem){
		mHttpRequest = new HttpStream(httpInvokeItem);
		
		mHttpRequest.isFile = true;
		mHttpRequest.isOpenGzip = false;
	}
}
