/*
 * A RelativeLayout that holds a MaskImageView with a centred, indeterminate spinner overlay on
 * top, both filling the container. The XML constructor reads url, scaleType and src attributes
 * with no namespace, while the String constructor takes only a URL; both build their children in
 * instantiate. When a URL is given, SetUrl shows the overlay and passes the URL to the image view.
 * The progress listener registered on that view hides the overlay again on success or failure.
 */
package com.alvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alvotor.R;
import com.alvotor.common.Util;
import com.alvotor.listener.OnProgressListener;

public class LoaderImageView extends RelativeLayout {

	private MaskImageView mImage;
	private ProgressBar mSpinner;
	private RelativeLayout mSpinnerRL;

	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
	private int mSrc;

	public LoaderImageView(Context context, AttributeSet attrSet) {
		super(context, attrSet);

		String url = attrSet.getAttributeValue(null, "url");
		if (attrSet.getAttributeValue(null, "scaleType") != null) {
			// The attribute must exactly match a ScaleType constant name, such as "CENTER_CROP";
			// any other text makes Enum.valueOf throw IllegalArgumentException.
			scaleType = ImageView.ScaleType.valueOf(attrSet.getAttributeValue(null, "scaleType"));
		}
		// This is 0 when src is absent, and MaskImageView.SetSrc ignores values that are not
		// positive, so no placeholder is set in that case.
		mSrc = attrSet.getAttributeResourceValue(null, "src", 0);

		if (url != null) {
			this.instantiate(context, url);
		}
		else {
			this.instantiate(context, null);
		}
	}

	public LoaderImageView(Context context, String imageUrl) {
		super(context);
		this.instantiate(context, imageUrl);
	}

	public MaskImageView GetImageView() {
		return mImage;
	}

	public void Restore() {
		mImage.Restore();
	}

	/**
	 * The spinner is shown before loading starts, and the OnSuccess or OnFail callback hides it
	 * again.
	 */
	public void SetUrl(String imageUrl) {
		mSpinnerRL.setVisibility(View.VISIBLE);
		// With forcerefresh false, a URL equal to the current one with a live bitmap loads nothing
		// and calls OnSuccess at once.
		this.mImage.SetUrl(imageUrl, false);
	}

	private void instantiate(Context context, String imageUrl) {
		this.setGravity(Gravity.CENTER);

		mImage = new MaskImageView(context);
		mImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// scaleType and mSrc must already hold their final values here; the String constructor
		// leaves them at CENTER_INSIDE and 0.
		mImage.setScaleType(this.scaleType);
		mImage.SetSrc(this.mSrc);

		mSpinnerRL = new RelativeLayout(context);
		mSpinnerRL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSpinnerRL.setGravity(Gravity.CENTER);

		mSpinner = new ProgressBar(context);
		mSpinner.setLayoutParams(new LayoutParams(Util.Dip2Px(30), Util.Dip2Px(30)));
		mSpinner.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_rorate_loading));
		mSpinner.setIndeterminate(true);
		mSpinnerRL.addView(mSpinner);
		// The overlay starts hidden, and only SetUrl makes it visible.
		mSpinnerRL.setVisibility(View.GONE);

		addView(mImage);
		// The overlay is added after the image, so it draws on top of it.
		addView(mSpinnerRL);

		// MaskImageView keeps a single listener, so a later OnProgress call through GetImageView()
		// replaces this one and the overlay would then no longer be hidden.
		mImage.OnProgress(new OnProgressListener() {

			@Override
			public void OnProgress(long current, long total) {
			}

			@Override
			public void OnSuccess(final View view) {
				mSpinnerRL.setVisibility(View.GONE);
			}

			@Override
			public void OnFail(String fail_reason) {
				mSpinnerRL.setVisibility(View.GONE);
			}
		});

		if (imageUrl != null) {
			// This runs last so the listener already exists when loading starts.
			this.SetUrl(imageUrl);
		}
	}
}
