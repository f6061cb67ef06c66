/*
 * Reads a response as UTF-8 text, writes it to the text cache on success, and answers cache
 * lookups from that cache.
 */
package com.alvotor.net;

import android.text.TextUtils;
import android.util.Log;

import com.alvotor.cache.HttpTextCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 此类应用于文本的解析，不支持文件流处理，如下载、上传文件等复杂操作<br>
 */
public class HttpText extends HttpRequest{
		public HttpText(String requestUrl){
			super(requestUrl);
			
			mCacheFileExt = ".txt";
		}
		
		public HttpText(HttpInvokeItem httpInvokeItem){
			super(httpInvokeItem);
			
			mCacheFileExt = ".txt";
		}

		@Override
		public Object GetCacheData(long cacheTimeout) {
			String result = HttpTextCache.getInstance().Get(mRequestUrl, cacheTimeout);  			
			// An empty or null cached string counts as a miss and leaves both cache flags
			// untouched.
			if(!TextUtils.isEmpty(result)){
				mIsCache = true;
				IS_CACHE_OK = true;
			}
			return result;
		}

		@Override
		public Object GetResponseData(){
			String result = "";
			try {
				bufReaderResponse = new BufferedReader(new InputStreamReader(inStrmResponse, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				Release();
				return e1.getMessage();  
			}

			String line="";
			try {
				// readLine drops line terminators and the lines are joined directly, so a body
				// "a\nb" yields "ab".
				while((line=bufReaderResponse.readLine())!=null){
					result+=line;			  
				}
			} catch (IOException e) {
				e.printStackTrace();
				Release();
				return e.getMessage();
			}

			// An empty body is returned as a failure message and is never written to the cache.
			if(TextUtils.isEmpty(result)){
				Release();
				return "返回数据为空";
			}
			
			Release();
			IS_OK = true;
			// With a save path the text goes to that file; otherwise it is stored under the
			// request URL, where GetCacheData looks it up.
			if(!TextUtils.isEmpty(mSavePath))
				HttpTextCache.getInstance().Write(new File(mSavePath), result);
			else
				HttpTextCache.getInstance().Write(mRequestUrl, result);

			if(mIsDebug)
				Log.i(TAG, result);
			return result;
		}
}
