/*
 * Image-loading listener that stores a duration in milliseconds given to its constructor and
 * overrides the load-complete callback with an empty body.
 */
package com.mitalio.zhuoxinim.images;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AnimateDisplayListener extends SimpleImageLoadingListener {
	private int _time = 1000;

	public AnimateDisplayListener(int millsec)
	{
		this._time = millsec;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
