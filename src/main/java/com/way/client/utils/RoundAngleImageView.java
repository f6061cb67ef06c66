package com.way.client.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.alvotor.ui.RoundedImageView;

/**
 * The chat's avatar view: the app's rounded image view (SetUrl loads the picture; corners, oval
 * and border come from the layout's cornerRadius, oval, borderWidth and borderColor attributes).
 */
public class RoundAngleImageView extends RoundedImageView {

	/**
	 * For views made in code; no layout attributes apply.
	 */
	public RoundAngleImageView(Context context) {
		super(context);
	}

	/**
	 * The constructor layout inflation calls; without it the view cannot be declared in XML.
	 */
	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
