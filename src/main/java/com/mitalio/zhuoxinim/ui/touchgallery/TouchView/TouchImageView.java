package com.mitalio.zhuoxinim.ui.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.alnemex.zx.metome.view.previewpic.GestureImageView;
import com.alvotor.listener.OnProgressListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A gallery page's picture: the app's zoomable image view, loaded from a URL ("http..." or
 * "file://..."). onLeftSide / onRightSide tell the gallery pager whether the picture is at its
 * left / right edge, so a swipe there turns the page; pagerCanScroll is true while it is not
 * zoomed in.
 */
public class TouchImageView extends GestureImageView {
	public boolean onLeftSide = true;
	public boolean onRightSide = true;
	private OnProgressListener progressListener;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean pagerCanScroll() {
		return getScale() <= 1.01f;
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		if (getDisplayMatrix() != null) {
			onLeftSide = !canScrollHorizontally(-1);
			onRightSide = !canScrollHorizontally(1);
		}
	}

	/** Told when the picture of the next SetRecyclableUrl has loaded, failed, or progressed. */
	public void OnProgress(OnProgressListener listener) {
		progressListener = listener;
	}

	public void SetRecyclableUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this, null, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (progressListener != null) {
					progressListener.OnSuccess(view);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (progressListener != null) {
					progressListener.OnFail(failReason == null ? "" : String.valueOf(failReason.getType()));
				}
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				if (progressListener != null) {
					progressListener.OnProgress(current, total);
				}
			}
		});
	}
}
