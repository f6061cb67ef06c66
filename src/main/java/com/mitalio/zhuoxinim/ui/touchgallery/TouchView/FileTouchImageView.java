package com.mitalio.zhuoxinim.ui.touchgallery.TouchView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A gallery page showing a picture given by path or URL (local paths are read as files), with a
 * spinner until it has loaded.
 */
public class FileTouchImageView extends UrlTouchImageView {

	public FileTouchImageView(Context context) {
		super(context);
	}

	public FileTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
