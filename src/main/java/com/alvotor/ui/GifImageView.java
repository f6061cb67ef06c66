package com.alvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view a chat GIF is shown in, given a GifDrawable with setImageDrawable. The drawable asks
 * for its next frame through this view, so the GIF plays while it is shown.
 */
public class GifImageView extends ImageView {

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * All three constructors pass straight to ImageView, so the view can be built from code or
	 * from a layout.
	 */
	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
