/*
 * An ImageView that loads its bitmap by URL through the shared BitmapCache and
 * HttpRequestAsyncTaskQueue singletons, and uses a resource drawable (mSrc, mDrawable) as a
 * placeholder. SetUrl(url, forcerefresh) is the hub: the other setters set mIsScrolling or
 * mRecyclable and then call it. It trims the URL and compares it with mUrl, cancels this view's
 * task when the URL changes, draws from the cache when it can, and otherwise queues a load through
 * SetImage. UpdateBitmap shows the result, clears mIsDefault and notifies the single
 * OnProgressListener. Replaced bitmaps that are not recycled at once go into mRecycleBitmapHashSet
 * for Recycle, and onDraw triggers a reload when the loaded bitmap is gone.
 */
package com.alvotor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvotor.cache.BitmapCache;
import com.alvotor.listener.OnProgressListener;
import com.alvotor.net.HttpRequestAsyncTaskQueue;

import java.util.HashSet;
import java.util.Iterator;

public class MaskImageView extends ImageView {

	public String mUrl = "";
	public Drawable mDrawable;
	public int mSrc;
	public Bitmap mBitmap; // 用于显示的位图
	public Bitmap mSrcBitmap; //原始位图
	public int mMaxWidth;
	public int mMaxHeight;
	public OnProgressListener mOnProgressListener = null;
	public boolean mIsScrolling = false;
	/**
	 * true while the placeholder is shown; Restore, StopScroll and onDraw all branch on it.
	 */
	public boolean mIsDefault = true;
	public boolean mIsCompress = true; // 是否需要压缩
	/**
	 * Holds bitmaps that UpdateBitmap replaced without recycling; Recycle walks this set later.
	 */
	public HashSet<Bitmap> mRecycleBitmapHashSet = new HashSet<Bitmap>();
	public boolean mRecyclable = false;

	public MaskImageView(Context context) {
		super(context);
		super.setDrawingCacheEnabled(false);
	}

	public MaskImageView(Context context, AttributeSet attr) {
		super(context, attr);
		// getAttributeResourceValue returns a resource identifier, and each attribute falls back
		// to 0 when it is absent.
		mSrc = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		mMaxWidth = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxWidth", 0);
		mMaxHeight = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxHeight", 0);
		if (mSrc > 0) {
			mDrawable = this.getResources().getDrawable(mSrc);
		}
		super.setDrawingCacheEnabled(false);
	}

	public MaskImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mSrc = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		mMaxWidth = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxWidth", 0);
		mMaxHeight = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxHeight", 0);
		if (mSrc > 0) {
			mDrawable = this.getResources().getDrawable(mSrc);
		}
		super.setDrawingCacheEnabled(false);
	}

	public void SetSrc(int src) {
		mSrc = src;
		// Only positive ids act, so SetSrc(0) keeps the old drawable and mUrl.
		if (mSrc > 0) {
			// Clearing mUrl makes a later SetUrl with the previous address count as a new URL.
			mUrl = "";
			mDrawable = this.getResources().getDrawable(mSrc);
			mIsDefault = true;
			this.setImageDrawable(mDrawable);
		}
	}

	public void SetIsDefault(boolean is_default) {
		mIsDefault = is_default;
	}

	public int GetWidth() {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		int width = 0;
		// The order is the laid-out width (skipped for WRAP_CONTENT), then lp.width, then
		// mMaxWidth. For example, MATCH_PARENT before layout gives 0 and then -1, so the result is
		// mMaxWidth, while a fixed 200 before layout gives 200.
		if (lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			width = this.getWidth();
		}

		if (width <= 0 && lp != null) {
			width = lp.width;
		}

		if (width <= 0) {
			width = mMaxWidth;
		}
		return width;
	}

	public int GetHeight() {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		int height = 0;
		// Same fallback chain as GetWidth, applied to heights.
		if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = this.getHeight();
		}

		if (height <= 0 && lp != null) {
			height = lp.height;
		}

		if (height <= 0) {
			height = mMaxHeight;
		}
		return height;
	}

	public void OnProgress(OnProgressListener listener) {
		mOnProgressListener = listener;
	}

	public void Restore() {
		// This only switches back when a loaded image is showing. When no src was set, mDrawable
		// is null and setImageDrawable(null) empties the view.
		if (!mIsDefault) {
			mIsDefault = true;
			this.setImageDrawable(mDrawable);
		}
	}

	public void SetIsCompress(boolean is_compress) {
		mIsCompress = is_compress;
	}

	public void SetUrl(String url) {
		SetUrl(url, false);
	}

	public void SetRecyclable(boolean recyclable) {
		mRecyclable = recyclable;
	}

	public void SetRecyclableUrl(String url, boolean recyclable) {
		// Each of these overloads sets its flags and then goes through SetUrl(url, forcerefresh).
		mRecyclable = recyclable;
		SetUrl(url, false);
	}

    public void SetRecyclableUrl(String url, boolean recyclable, boolean forcerefresh) {
        mRecyclable = recyclable;
        SetUrl(url, forcerefresh);
    }

	public void SetRecyclableUrl(String url) {
		mRecyclable = true;
		SetUrl(url, false);
	}

	public void StopScroll() {
		mIsScrolling = false;
		// A load is queued only if the placeholder still shows and the cache could not draw mUrl.
		if (mIsDefault && !BitmapCache.getInstance().DrawCacheImage(this, mUrl)) {
			BitmapCache.getInstance().SetImage(this, mUrl, false);
		}
	}

	public void SetScrollUrl(String url, boolean is_scrolling) {
		mIsScrolling = is_scrolling;
		SetUrl(url, false);
	}

	public void SetUrl(String url, boolean is_scrolling, boolean recyclable) {
		mIsScrolling = is_scrolling;
		mRecyclable = recyclable;
		SetUrl(url, false);
	}

	/**
	 * mIsScrolling is the flag that the scrolling setters pass; StopScroll clears it and loads the
	 * image that was put off.
	 */
	public void SetUrl(String url, boolean forcerefresh) {
		if (url != null) {
			// After trimming, whitespace-only input is treated as empty: mUrl is cleared, the
			// placeholder is shown and no listener is called.
			url = url.trim();
		}

		if (TextUtils.isEmpty(url)) {
			mUrl = "";
			Restore();
		} else {
			if(!forcerefresh) {
				if (url == null) {
					if (mUrl == null) {
						Restore();
						if (mOnProgressListener != null) {
							mOnProgressListener.OnSuccess(this);
						}
						return;
					} else {
						mUrl = "";
						Restore();
						return;
					}
				} else {
					// For the same URL with a live bitmap nothing is reloaded; only OnSuccess
					// fires.
					if (mUrl != null && mUrl.equals(url) && mBitmap != null && !mBitmap.isRecycled()) {
						if (mOnProgressListener != null) {
							mOnProgressListener.OnSuccess(this);
						}
						return;
					} else {
						if (!url.equals(mUrl)) {
							// On a URL change this asks the queue to cancel this view's pending
							// task and then shows the placeholder.
							HttpRequestAsyncTaskQueue.getInstance().CancelTask(this);
							Restore();
						}
						mUrl = url;
					}
				}

				// While scrolling, only the URL is stored and the placeholder shown; StopScroll
				// loads it later.
				if (mIsScrolling) {
					HttpRequestAsyncTaskQueue.getInstance().CancelTask(this);
					Restore();
					return;
				}

				// true means the cache already drew the image, so no request is queued.
				if (BitmapCache.getInstance().DrawCacheImage(this, mUrl)) {
					return;
				}

				Restore();
			} else {
				// forcerefresh skips the same-URL, scrolling and cache checks and always queues
				// with forcerefresh true.
				if (!url.equals(mUrl)) {
					HttpRequestAsyncTaskQueue.getInstance().CancelTask(this);
					Restore();
				}
				mUrl = url;
			}

			// 加入异步队列
			BitmapCache.getInstance().SetImage(this, mUrl, forcerefresh);
		}
	}

	// 更新图片
	public void UpdateBitmap(final Bitmap bitmap) {
		this.setImageBitmap(bitmap);
		//如果释放前的使用数大于0,则不释放
		if (mRecyclable && mBitmap != null && !mBitmap.isRecycled() && BitmapCache.getInstance().ReduceUseCount(mBitmap) <= 0) {
			mRecycleBitmapHashSet.remove(mBitmap);
			mBitmap.recycle();
			mBitmap = null;
		} else if(mBitmap != null) {
			mRecycleBitmapHashSet.add(mBitmap);	
		}
		mBitmap = bitmap;
		// Marks a loaded image, so Restore can swap back and onDraw can detect a recycled bitmap.
		mIsDefault = false;
		if (mOnProgressListener != null) {
			mOnProgressListener.OnSuccess(this);
		}
	}

	public void Recycle() {
		Recycle(false);
	}
	// 释放数据和回收图片
	public void Recycle(boolean force) {
		// The bitmap is detached before recycling so the view does not draw a recycled bitmap.
		this.setImageBitmap(null);
		int use_count = BitmapCache.getInstance().ReduceUseCount(mBitmap, force);

		// With force the bitmap is recycled whatever count the cache returns.
		if ((use_count <= 0 || force) && mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}

		use_count = BitmapCache.getInstance().ReduceUseCount(mSrcBitmap, force);
		if ((force || use_count <= 0) && mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
			mSrcBitmap.recycle();
			mSrcBitmap = null;
		}

		// Entries are recycled but not removed; the isRecycled check skips them on later calls.
		Iterator<Bitmap>i = mRecycleBitmapHashSet.iterator();
		while(i.hasNext()) {
			Bitmap bitmap = i.next();
			if(bitmap != null && !bitmap.isRecycled()) {
				use_count = BitmapCache.getInstance().ReduceUseCount(bitmap, force);
				//如果不是强制回收,则判断是否是有线程在使用,有则不回收
				if(force || use_count <= 0) {
					bitmap.recycle();
				} 
			}
		}
	}

	@Override  
	protected void onDraw(Canvas canvas) {
		// A loaded state with a missing or recycled bitmap reloads mUrl instead of drawing.
		// Exceptions from super.onDraw are printed and do not propagate.
		if (!mIsDefault && (mBitmap == null || mBitmap.isRecycled())) {  
			this.SetUrl(mUrl);
		} else {
			try {
				super.onDraw(canvas);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
