package com.mitalio.zhuoxinim.ui.touchgallery.TouchView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alvotor.listener.OnProgressListener;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.utilities.Utils;

public class UrlTouchImageView extends RelativeLayout {
	
	public TouchImageView mImageView;
	protected ProgressBar mProgressBar;
	protected Context mContext;

	public UrlTouchImageView(Context ctx) {
		super(ctx);
		mContext = ctx;
		init();
	}

	public UrlTouchImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mContext = ctx;
		init();
	}

	public TouchImageView getImageView() { return mImageView; }
	
	protected void init() {
		
		mImageView = new TouchImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mImageView.setLayoutParams(params);
		addView(mImageView);
		
		mProgressBar = new ProgressBar(mContext);
		// The spinner is 50dp square, turned into pixels by Utils.dip2px and centred by both
		// rules.
		LayoutParams params1 = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 50), Utils.dip2px(mContext, 50));
		params1.addRule(CENTER_VERTICAL);
		params1.addRule(CENTER_HORIZONTAL);
		mProgressBar.setLayoutParams(params1);
		Drawable drawable = getResources().getDrawable(R.drawable.progress_rotate_bar);
		mProgressBar.setIndeterminateDrawable(drawable);
		addView(mProgressBar);

	}

	public void setUrl(String imageUrl, boolean is_small) {

		// Strings under four characters go straight to no_photo with the spinner hidden, so
		// substring(0, 4) below never sees a shorter string; e.g. "" shows the placeholder.
		if (imageUrl.length() < 4) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.no_photo));
			mProgressBar.setVisibility(View.GONE);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImageView.invalidate();
		} else {
			if (!"http".equalsIgnoreCase(imageUrl.substring(0, 4))) {
				imageUrl = "file://" + imageUrl;
			}
			// With is_small true nothing is loaded and the spinner stays visible.
			if (!is_small) {
				mImageView.OnProgress(new OnProgressListener() {

					@Override
					public void OnSuccess(View v) {
						mProgressBar.setVisibility(View.GONE);
					}

					// Byte counts are ignored; the spinner is indeterminate.
					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(String reason) {
						mImageView.invalidate();
						mProgressBar.setVisibility(View.GONE);
					}
				});
				mImageView.SetRecyclableUrl(imageUrl);
			}
		}
	}
}
