/*
 * Process-wide bitmap cache that stores images under a url plus a view-size key in a
 * memory-bounded LRU, keeps a use count per bitmap and indexes which size keys exist for each url.
 * Views show images through DrawCacheImage, which reads the cache, or through SetImage, which
 * queues a stream download and on success reads the bitmap back from this cache under the same url
 * and key. Showing a bitmap raises its use count and ReduceUseCount lowers it. Eviction and
 * refresh recycle a bitmap only when its count is zero or below, while ClearCache(url) recycles
 * every size of that url regardless of count.
 */
package com.alvotor.cache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alvotor.listener.OnHttpRequestImgListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpRequestType;
import com.alvotor.net.HttpStreamAsyncTask;
import com.alvotor.ui.MaskImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BitmapCache {

	private LruCache<String,Bitmap> mLruCache;
	
	/**
	 * Maps a bitmap to how many views show it; a count that falls to zero or below is removed
	 * rather than stored.
	 */
	private HashMap<Bitmap,Integer> mHashRefsCount=new HashMap<Bitmap,Integer>();

	/**
	 * Maps a url to its set of size keys, each stored as both key and value, so all sizes of one
	 * url can be listed or cleared.
	 */
	private HashMap<String,HashMap<String,String>> mKeyHashMap=new HashMap<String,HashMap<String,String>>();
	
	/**
	 * With an empty key this only looks up and never creates a map, so it returns null for an
	 * unknown url. With a key it creates the url's map on demand and records the key in it.
	 */
	private HashMap<String,String> GetKeyHashMap(String url,String key)
	{
		HashMap<String,String> map=null;
		map=mKeyHashMap.get(url);
		if(map==null)
		{
			if(!TextUtils.isEmpty(key))
			{
				map=new HashMap<String,String>();
				mKeyHashMap.put(url,map);
			}
		}
		if(map!=null)
		{
			if(!TextUtils.isEmpty(key))
				map.put(key,key);
		}
		return map;
	}
	
	static volatile BitmapCache cache=null;
	
	public static BitmapCache getInstance()
	{
		if(cache==null)
		{
			synchronized(BitmapCache.class)
			{
				if(cache==null)
					cache=new BitmapCache();
			}
		}
		return cache;
	}
	
	private BitmapCache()
	{
		// Capacity and entry sizes are both in bytes. Example: a 64 MB heap limit gives an 8 MB
		// cache.
		final int maxMemory=(int)Runtime.getRuntime().maxMemory();
		final int cacheSize=maxMemory/8;
		
		mLruCache=new LruCache<String,Bitmap>(cacheSize){
			
			@Override
			@SuppressLint("NewApi")
			protected int sizeOf(String key,Bitmap bitmap)
			{
				// getByteCount needs API 12; older releases get the same byte count from row bytes
				// times height.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1)
				{
					return bitmap.getByteCount();
				}
				return bitmap.getRowBytes()*bitmap.getHeight();
			}
			
			@Override
			protected void entryRemoved(boolean evicted, String key,Bitmap oldValue, Bitmap newValue) 
			{
				super.entryRemoved(evicted, key, oldValue, newValue);
				int use_count=GetUseCount(oldValue);
				// LruCache passes evicted as true when it drops an entry for space or in evictAll,
				// and as false for remove or for replacement by put, so explicit removals never
				// recycle a bitmap here.
				if(evicted&&use_count<=0)
				{
					if(oldValue!=null&&!oldValue.isRecycled())
						oldValue.recycle();
				}
				if(key!=null)
				{
					// The hash key is split at its first & to find the url's index entry, and the
					// url's map is dropped once its last key is gone.
					int last_pos=key.indexOf("&");
					if(last_pos>-1)
					{
						String url=key.substring(0, last_pos);
						String url_key=key.substring(last_pos+1,key.length()-1);
						HashMap<String,String> cache=GetKeyHashMap(url, null);
						if(cache!=null)
						{
							cache.remove(url_key);
							if(cache.isEmpty())
								mKeyHashMap.remove(url);
						}
					}
				}
			}
		};
	}
	
	
	public void AddBitmap(Bitmap bitmap,String url,String key,boolean Refresh)
	{
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(key)||bitmap==null)
			return;
		GetKeyHashMap(url,key);
		// An existing bitmap is kept unless Refresh is set, in which case it is replaced and
		// recycled if no view still uses it.
		Bitmap cached=GetBitmap(url,key);
		if(cached==null||Refresh==true)
		{
			if(Refresh&&cached!=null&&GetUseCount(cached)<=0)
			{
				if(!cached.isRecycled())
					cached.recycle();
			}	
			mLruCache.put(GetHashKey(url,key),bitmap);
		}
	}
	
	/**
	 * Example: url u and key 200_100 give u&200_100.
	 */
	private String GetHashKey(String url,String key)
	{
		return url+"&"+key;
	}
	
	public Bitmap GetBitmap(String url,String key)
	{
		Bitmap result=null;
		if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(key))
		{
			Bitmap bitmap=mLruCache.get(GetHashKey(url,key));
			// Missing or recycled entries are removed so a recycled bitmap is never returned, and
			// a recycled one also loses its use count.
			if(bitmap==null||bitmap.isRecycled())
			{
				mLruCache.remove(GetHashKey(url,key));
				if(bitmap!=null&&bitmap.isRecycled())
					mHashRefsCount.remove(bitmap);
				bitmap=null;
			}
			result=bitmap;
		}
		return result;
	}
	

	/**
	 * Adds count to the stored value and returns the new total. Example: stored 1 plus -1 gives 0,
	 * so the entry is removed and 0 is returned. An absent bitmap given a negative count stores
	 * nothing and returns 0.
	 */
	private int SetUseCount(Bitmap bmp,int count)
	{
		synchronized(mHashRefsCount)
		{
			int value=0;
			if(bmp!=null)
			{
				if(mHashRefsCount.containsKey(bmp))
				{
					value=mHashRefsCount.get(bmp);
					value=value+count;
					if(value<=0)
					{
						mHashRefsCount.remove(bmp);
					}
					else
					{
						mHashRefsCount.put(bmp, value);
					}
				}
				else
				{
					if(count>=0)
					{
						mHashRefsCount.put(bmp, count);
						value=count;
					}
					else
					{
						value=0;
					}
				}
			}
			return value;
		}
	}
	

	public void ClearCache(String url)
	{
		synchronized(mKeyHashMap)
		{
			HashMap<String,String> cache=GetKeyHashMap(url,null);
			if(cache!=null)
			{
				// Every size of this url is recycled and loses its count even if views still use
				// it, and each entry is then removed from the LRU.
				Iterator<Map.Entry<String, String>> iter = cache.entrySet().iterator(); 
				while (iter.hasNext()) 
				{ 	
				    Map.Entry<String, String> entry = iter.next(); 
				    String key=entry.getValue();
				    Bitmap bitmap=GetBitmap(url,key);
				    if(bitmap!=null)
				    {
				    	if(!bitmap.isRecycled())
				    	{
				    		mHashRefsCount.remove(bitmap);
				    		bitmap.recycle();
				    	}
				    }
					mLruCache.remove(GetHashKey(url,key));
				}
			}
		}
	}
	
	public ArrayList<String> GetBitmapKeyList(String url)
	{
		ArrayList<String> arrayList=new ArrayList<String>();
		HashMap<String,String> cache=GetKeyHashMap(url,null);
		if(cache!=null)
		{
			Iterator<Map.Entry<String, String>> iter = cache.entrySet().iterator(); 
			while (iter.hasNext()) 
			{ 	
			    Map.Entry<String, String> entry = iter.next(); 
			    String key=entry.getValue();
			    arrayList.add(key);
			}
		}	
		return arrayList;
	}
	

	public int GetUseCount(Bitmap bmp)
	{
		if(bmp!=null&&mHashRefsCount.containsKey(bmp))
			return mHashRefsCount.get(bmp);
		else
			return 0;
	}
	
	/**
	 * Stale counts are purged first, then the count is lowered by one and the remaining number of
	 * uses is returned.
	 */
	public int ReduceUseCount(Bitmap bmp)
	{
		synchronized(mHashRefsCount)
		{
			CleanHashUseCount();
			if(bmp==null)
				return 0;
			return SetUseCount(bmp,-1);
		}
	}
	
	public int ReduceUseCount(Bitmap bmp,boolean isForce)
	{
		int count=0;
		if(!isForce)
			count=ReduceUseCount(bmp);
		else
		{
			synchronized(mHashRefsCount)
			{
				CleanHashUseCount();
				if(bmp!=null)
					mHashRefsCount.remove(bmp);
			}
		}
		return count;
	}

	private void CleanHashUseCount()
	{
		// Iterates over a copy so that entries can be removed from mHashRefsCount during the loop.
		// Counts at zero or below, and null or recycled bitmaps, are purged.
		HashMap<Bitmap,Integer> tmp=new HashMap<Bitmap,Integer>();
		tmp.putAll(mHashRefsCount);
		Iterator<Map.Entry<Bitmap, Integer>> iter = tmp.entrySet().iterator(); 
		while (iter.hasNext()) 
		{ 	
		    Map.Entry<Bitmap, Integer> entry = iter.next(); 
		    Bitmap bitmap=entry.getKey();
		    int count=entry.getValue();
		    if(count>0&&bitmap!=null&&!bitmap.isRecycled())
		    {
		    	continue;
		    }
		    else
		    {
		    	mHashRefsCount.remove(bitmap);
		    }
		}
		tmp.clear();
	}
	
	public void ClearCache()
	{
		// evictAll hands each entry to entryRemoved with evicted set to true, so unused bitmaps
		// are recycled before the url index is cleared.
		if(mLruCache!=null)
			mLruCache.evictAll();
		if(mKeyHashMap!=null)
			mKeyHashMap.clear();
	}

	
	public void SetImage(final MaskImageView miv,final String imageUrl,boolean refresh)
	{
		// An empty url, or one shorter than four characters, restores the view without making a
		// request.
		if(TextUtils.isEmpty(imageUrl)||imageUrl.length()<4)
		{
			miv.Restore();
			return;
		}
		int width = miv.GetWidth();
		int height = miv.GetHeight();
		// Example: a 200 by 100 view uses the key 200_100, so each view size caches its own bitmap
		// of the same url.
		String key = String.valueOf(width) + "_" + String.valueOf(height);
		
		int timeout=0;
		// Urls containing /avatar get a cache timeout of 86400000; all other urls get 0.
		if(imageUrl.indexOf("/avatar")!=-1)
			timeout=86400000;
		
		HttpStreamAsyncTask streamAsyncTask=new HttpStreamAsyncTask(imageUrl, key ,miv,refresh).SetRequestType(HttpRequestType.CACHE_TIMEOUT_AND_SERVER).SetCacheTimeout(timeout).SetShowProgress(false);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(miv, streamAsyncTask, new OnHttpRequestImgListener() {
			
			@Override
			public void OnSuccess(HttpInvokeItem invokeItem, boolean isCache,
					String key, String url) {
				Bitmap bitmap = BitmapCache.getInstance().GetBitmap(url, key);
				// The result is used only if the view still wants this url and is not scrolling;
				// otherwise the bitmap is recycled unless a view still shows it.
				if (bitmap != null&&url.equals(miv.mUrl)&&!miv.mIsScrolling)
				{
					BitmapCache.getInstance().SetUseCount(bitmap,1);
					miv.UpdateBitmap(bitmap);
				} 
				else 
				{
					if (bitmap != null&&BitmapCache.getInstance().GetUseCount(bitmap)<=0)
						bitmap.recycle();
				}
			}
			@Override
			public void OnProgress(long downloadedBytes, long totalBytes) {
				if(miv.mOnProgressListener != null)
					miv.mOnProgressListener.OnProgress(downloadedBytes, totalBytes);
			}
			@Override
			public void OnFail(boolean isCache, String error) {
				miv.Restore();
				if(error != null)
					if(miv.mOnProgressListener != null)
						miv.mOnProgressListener.OnFail(error);
			}
		});
	}
	
	public boolean DrawCacheImage(final MaskImageView miv,final String imageUrl)
	{
		// Returns false only for a non-empty url that has no live cached bitmap. An empty url
		// restores the view and still returns true.
		boolean found=true;
		if(TextUtils.isEmpty(imageUrl))
    	{
			miv.Restore();
    	}
    	else
    	{
    		int width = miv.GetWidth();
    		int height = miv.GetHeight();
    		String key = String.valueOf(width) + "_" + String.valueOf(height);
    		
    		Bitmap cached= BitmapCache.getInstance().GetBitmap(imageUrl,key);
        	if(cached != null)
			{
				// A cache hit counts as one more view using the bitmap before it is shown.
				BitmapCache.getInstance().SetUseCount(cached,1);
				miv.UpdateBitmap(cached);
			}
			else
			{
				found=false;
			}
    	}
		return found;
	}

}
