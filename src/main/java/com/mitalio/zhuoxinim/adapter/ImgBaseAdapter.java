/*
 * Base for adapters that display images through the shared Universal Image Loader instance,
 * building two option sets once, when a subclass is constructed. options scales images to fill
 * their view in 16-bit colour, while directOptions keeps the loader's default scaling; both cache
 * in memory and on disc.
 */
package com.mitalio.zhuoxinim.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class ImgBaseAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected DisplayImageOptions directOptions;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(500);
	
	public  ImgBaseAdapter(){
		// Runs before the subclass constructor body, so both option sets exist by the time
		// subclass code uses them.
		initData();
	}
	
     public void initData() {
		
 		options = new DisplayImageOptions.Builder()
 					.cacheInMemory(true)
 					.cacheOnDisc(true)
 					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
 					.bitmapConfig(Bitmap.Config.RGB_565)
 	                .build();
 		
 		directOptions = new DisplayImageOptions.Builder()
 							.cacheInMemory(true)
 							.cacheOnDisc(true)
 		                    .build();
 		
 	}
     
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private int _time = 1000;

		public AnimateFirstDisplayListener(int millsec) {
			_time = millsec;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}
	}

}
