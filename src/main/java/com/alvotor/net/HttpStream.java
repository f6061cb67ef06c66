/*
 * Downloads a response body into a file and treats that file as the cache entry for its URL.
 */
package com.alvotor.net;

import android.text.TextUtils;

import com.alvotor.cache.HttpStreamCache;
import com.alvotor.ui.MaskImageView;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 此类应用于文件流的下载处理<br>
 */
public class HttpStream extends HttpRequest{

	@Override
	public Object GetCacheData(long cacheTimeout) {
		String filePath = null;
		// A file that has not expired counts as a cache hit: its path is returned and both cache
		// flags are set; otherwise null is returned.
		if(!HttpStreamCache.getInstance().CheckFileIsExpire(mRequestUrl, cacheTimeout)){
			filePath = HttpStreamCache.getInstance().GetFilePath(mRequestUrl);
			mIsCache = true;
			IS_CACHE_OK = true;
		}
		
		return filePath;
	}

	@Override
	public Object GetResponseData() {
		String savePath = mSavePath;
		// Without an explicit save path the file goes to the cache location for the URL, which is
		// the path GetCacheData later returns.
		if(TextUtils.isEmpty(savePath))
			savePath = HttpStreamCache.getInstance().GetFilePath(mRequestUrl);
		
		int bytesRead = 0;
		byte[] buff = new byte[8192];

		try {
			RandomAccessFile fos = new RandomAccessFile(savePath, "rw");
			// 从已下载的位置继续写入
			fos.seek(mDownloadedBytes);
			while ((bytesRead = inStrmResponse.read(buff))!=-1){
				fos.write(buff, 0, bytesRead);
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Failure and success both return a String (message or path), so callers tell them
			// apart by IS_OK, which stays false here.
			Release();
			return e.getMessage();
		}
		
		Release();
		IS_OK = true;
		return savePath;
	}
	
	public HttpStream(String requestUrl){
		super(requestUrl);
	}
	
	public HttpStream(String requestUrl, String fileExt){
		super(requestUrl);
		mCacheFileExt = fileExt;
	}
	
	public HttpStream(String requestUrl, String key, MaskImageView imageView, boolean refresh){
		super(requestUrl, key, imageView, refresh);
	}

	public HttpStream(HttpInvokeItem httpInvokeItem){
		super(httpInvokeItem);
	}
}
