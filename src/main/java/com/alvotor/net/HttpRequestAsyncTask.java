/*
 * Runs an HttpRequest off the UI thread and reports back on it. doInBackground chooses between
 * cache and server reads from the request type and returns data or an error message. In
 * cache-first mode, the cached result is delivered early through publishProgress and
 * onProgressUpdate. onPostExecute decides success from the request's IS_OK, IS_CACHE_OK and
 * mIsCache flags, deserializes into the invoke item when one exists, notifies the listener, and
 * then tells the queue the task ended. mHttpRequest must be set before execution, because every
 * callback dereferences it.
 */
package com.alvotor.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvotor.cache.BitmapCache;
import com.alvotor.cache.HttpStreamCache;
import com.alvotor.common.ImageUtil;
import com.alvotor.listener.OnHttpRequestImgListener;
import com.alvotor.listener.OnHttpRequestListener;
import com.alvotor.listener.OnHttpRequestQueue;
import com.alvotor.listener.OnHttpRequestTextListener;

public abstract class HttpRequestAsyncTask extends
		AsyncTask<Void, Object, Object>
{

	public HttpRequest mHttpRequest;
	protected OnHttpRequestListener mOnHttpRequestListener;
	protected OnHttpRequestQueue mOnHttpRequestQueue;

	public HttpRequestAsyncTask OnHttpRequest(
			OnHttpRequestListener onHttpRequestListener)
	{
		mOnHttpRequestListener = onHttpRequestListener;
		return this;
	}

	public HttpRequestAsyncTask OnHttpRequestQueue(
			OnHttpRequestQueue onHttpRequestQueue)
	{
		mOnHttpRequestQueue = onHttpRequestQueue;
		return this;
	}

	/**
	 * Called only from the cache-first branch, with values[0] holding the cache result.
	 * Deserialization and listener calls run on the UI thread, and the cache flag passed along is
	 * always true.
	 */
	@Override
	protected void onProgressUpdate(Object... values)
	{
		if (mOnHttpRequestListener == null)
			return;

		if (!mHttpRequest.IS_CACHE_OK)
		{
			mOnHttpRequestListener.OnFail(true, (String) values[0]);
			return;
		}

		if (mHttpRequest.mHttpInvokeItem != null)
		{
			try
			{
				mHttpRequest.mHttpInvokeItem
						.SetResponseBody((String) values[0]);
				mHttpRequest.mHttpInvokeItem.DeserializeResult();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				mOnHttpRequestListener.OnFail(true, (String) values[0]);
				return;
			}
		}

		// A listener that is neither an image nor a text listener gets no success callback.
		if (mOnHttpRequestListener instanceof OnHttpRequestImgListener)
		{
			((OnHttpRequestImgListener) mOnHttpRequestListener).OnSuccess(
					mHttpRequest.mHttpInvokeItem, true, (String) values[0],
					mHttpRequest.GetRequestUrl());
		} else if (mOnHttpRequestListener instanceof OnHttpRequestTextListener)
		{
			((OnHttpRequestTextListener) mOnHttpRequestListener).OnSuccess(
					mHttpRequest.mHttpInvokeItem, true, (String) values[0]);
		}
	}

	@Override
	protected Object doInBackground(Void... params)
	{
		Object obj = null;

		if (isCancelled())
		{
			return obj;
		}
		// 非GET请求只从服务器读取

		if (!(mHttpRequest.mMethod.equals(mHttpRequest.HTTPMETHOD_GET)))
		{
			mHttpRequest.mRequestType = HttpRequestType.SERVER_ONLY;
		}
		switch (mHttpRequest.mRequestType)
		{
		case HttpRequestType.SERVER_ONLY:
			obj = mHttpRequest.GetServerData();
			break;
		case HttpRequestType.CACHE_TIMEOUT_AND_SERVER: // 缓存不过期，就读缓存
			String url = mHttpRequest.GetRequestUrl();
			// URLs shorter than 4 characters are rejected with an error string before any cache or
			// server access.
			if (TextUtils.isEmpty(url) || url.length() < 4)
			{
				obj = "地址不正确";
				break;
			}
			else if (url.substring(0, 4).equalsIgnoreCase("http"))
			{
				// For http and https: the cache is used while fresh; otherwise the server is
				// tried, and if that fails the cache is asked again with a timeout of 0.
				obj = mHttpRequest.GetCacheData(mHttpRequest.mCacheTimeout);
				if (!mHttpRequest.IS_CACHE_OK)
				{
					obj = mHttpRequest.GetServerData();
					if (!mHttpRequest.IS_OK)
						obj = mHttpRequest.GetCacheData(0);
				}
			} else
			{
				mHttpRequest.mIsCache = true;
				mHttpRequest.IS_CACHE_OK = true;
				obj = url.replace("file://", "");
			}

			// Image decoding happens only in this branch, and obj must be a file path here.
			if (mHttpRequest.isImage
					&& (mHttpRequest.IS_CACHE_OK || mHttpRequest.IS_OK))
			{
				Bitmap bitmap;
				if (mHttpRequest.mImageView.mIsCompress)
				{
					bitmap = ImageUtil.CompressNetImage((String) obj,
							mHttpRequest.mImageView.getMeasuredWidth(),
							mHttpRequest.mImageView
									.getMeasuredHeight());

				} else
				{
					bitmap = ImageUtil.GetBitmapFromFile((String) obj, 90);
				}
				// When decoding fails, the cached stream for the URL is deleted, so the next
				// request downloads it again.
				if (bitmap != null)
					BitmapCache.getInstance().AddBitmap(bitmap,
							mHttpRequest.GetRequestUrl(),
							mHttpRequest.mCacheKey,
							mHttpRequest.isRefreshCache);
				else
					HttpStreamCache.getInstance().Delete(url);
				// The listener receives the cache key rather than the file path.
				obj = mHttpRequest.mCacheKey;
			}
			break;
		case HttpRequestType.CACHE_FIRST_AND_SERVER:
			Object cacheResult = mHttpRequest.GetCacheData(mHttpRequest.mCacheTimeout); // 先读缓存
			// The cached result goes to onProgressUpdate first; onPostExecute then sees the flags
			// left by the server fetch.
			publishProgress(cacheResult);
			obj = mHttpRequest.GetServerData(); // 然后再去服务器加载
			break;
		case HttpRequestType.CACHE:
			obj = mHttpRequest.GetCacheData(mHttpRequest.mCacheTimeout);
			break;
		case HttpRequestType.SERVER_FAIL_AND_CACHE:// 优先在线读取请求页面（与线上同步），否则读取缓存
			Object cacheResult2 = mHttpRequest.GetServerData(); // 如果在线不成功，就读缓存

			// The server is tried first, and the cache is read only if the server fetch did not
			// succeed.
			if (!mHttpRequest.IS_OK)
				cacheResult2 = mHttpRequest.GetCacheData(mHttpRequest.mCacheTimeout);
			obj = cacheResult2;
			break;

		default:
			break;
		}

		return obj;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		if (mOnHttpRequestListener != null)
		{
			// A result counts as success when it is a live result with IS_OK set, or a cache
			// result with IS_CACHE_OK set.
			if (((!mHttpRequest.mIsCache && mHttpRequest.IS_OK) | (mHttpRequest.mIsCache && mHttpRequest.IS_CACHE_OK)))
			{

				boolean deserialized = true;
				if (mHttpRequest.mHttpInvokeItem != null)
				{
					try
					{
						mHttpRequest.mHttpInvokeItem.SetResponseBody((String) result);
						mHttpRequest.mHttpInvokeItem.DeserializeResult();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						deserialized = false;
					}
				}

				// A body the invoke item cannot deserialize is reported as a failure even though
				// the fetch succeeded.
				if (!deserialized)
				{
					mOnHttpRequestListener.OnFail(mHttpRequest.mIsCache,
							(String) result);
				} else if (mOnHttpRequestListener instanceof OnHttpRequestImgListener)
				{
					((OnHttpRequestImgListener) mOnHttpRequestListener).OnSuccess(mHttpRequest.mHttpInvokeItem,
							mHttpRequest.mIsCache, (String) result,
							mHttpRequest.GetRequestUrl());
				} else if (mOnHttpRequestListener instanceof OnHttpRequestTextListener)
				{
					((OnHttpRequestTextListener) mOnHttpRequestListener).OnSuccess(
							mHttpRequest.mHttpInvokeItem, mHttpRequest.mIsCache,
							(String) result);
				}
			} else
			{
				mOnHttpRequestListener.OnFail(mHttpRequest.mIsCache,
						(String) result);

			}
		}

		// The queue is notified whatever the outcome, keyed by the image view for image requests
		// and by the URL otherwise.
		if (mOnHttpRequestQueue != null)
		{
			if (mHttpRequest.isImage)
				mOnHttpRequestQueue.OnComplete(mHttpRequest.mImageView);
			else
				mOnHttpRequestQueue.OnComplete(mHttpRequest.GetRequestUrl());
		}
	}
}
