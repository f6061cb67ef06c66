package com.mitalio.zhuoxinim.images;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Shows pictures through the app's image loader (which caches them), decoded no larger than a
 * fixed size.
 */
public class FixedSizeImage {

	/**
	 * Shows the picture at url (a web address or a local path) in view, decoded to at most
	 * size x size pixels; an empty url leaves the view as it is.
	 */
	public static void show(ImageView view, int size, String url) {
		// Nothing is loaded, so a recycled view keeps the picture it already had.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String uri = url.contains("://") ? url : "file://" + url;
		ImageLoader.getInstance().displayImage(uri, view, new ImageSize(size, size));
	}
}
