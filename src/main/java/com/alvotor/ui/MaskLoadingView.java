/*
 * A vertical, centred LinearLayout that switches between two states: loading (spinner and loading
 * text) and error (image and retry text). mIsLoading records the state. Loading starts a 30-second
 * timer on a Handler, and when the timer fires it calls ShowClickRefresh, which switches to the
 * error state and cancels any pending timer. In the error state a click on the layout or the image
 * returns to loading and calls the registered OnClickRefreshListener; clicks while loading are
 * ignored. The title setters store text for either state and update the TextView only when that
 * state is active. Init builds the children and starts in the loading state.
 */
package com.alvotor.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.R;
import com.alvotor.listener.OnClickRefreshListener;

public class MaskLoadingView extends LinearLayout {
	private TextView mTitleTV;
	private ProgressBar mProgressBar;
	private ImageView mImageIV;

	private String mTitle = "网络异常，点击屏幕重新加载";
	private String mLoadingTitle = "给力加载中";

	public boolean mIsLoading = true; // 是否是加载状态，true代表加载状态，false 代表网络异常提示重新加载

	private OnClickRefreshListener mOnClickRefreshListener;

	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so the timeout runs on that
	 * thread.
	 */
	private Handler mTimeoutHandler = new Handler();
	private Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			ShowClickRefresh();
		}
	};

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks only act in the error state.
			if (!mIsLoading) {
				// Loading runs first, so the new timeout is already set when the listener starts
				// its reload.
				Loading();
				if(mOnClickRefreshListener != null) {
					mOnClickRefreshListener.OnClickRefresh();
				}
			}
		}
	};

	public MaskLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public void OnClickRefresh(OnClickRefreshListener listener) {
		mOnClickRefreshListener = listener;
	}

	public void Loading() {
		mIsLoading = true;
		mImageIV.setVisibility(View.GONE);
		mTitleTV.setText(mLoadingTitle);
		mProgressBar.setVisibility(View.VISIBLE);
		// Any pending timeout is removed first, so only one timer exists, counted from the latest
		// call. For example, calls at 0 s and 10 s switch to the error state at 40 s.
		mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
		mTimeoutHandler.postDelayed(mTimeoutRunnable, 30000);
	}

	public void ShowClickRefresh() {
		mIsLoading = false;
		mImageIV.setVisibility(View.VISIBLE);
		mTitleTV.setText(mTitle);
		mProgressBar.setVisibility(View.GONE);
		// When this is called directly, it stops a pending timeout from firing later.
		mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
	}

	public void SetTitle(String title) {
		mTitle = title;
		// If the view is loading, the text is only stored and appears on the next
		// ShowClickRefresh.
		if (!mIsLoading) {
			mTitleTV.setText(mTitle);
		}
	}

	public void SetTitle(int resid) {
		// getString throws Resources.NotFoundException for an unknown id.
		mTitle = this.getResources().getString(resid);
		if (!mIsLoading) {
			mTitleTV.setText(mTitle);
		}
	}

	public void SetLoadingTitle(String title) {
		mLoadingTitle = title;
		if (mIsLoading) {
			mTitleTV.setText(mLoadingTitle);
		}
	}

	public void SetLoadingTitle(int resid) {
		mLoadingTitle = this.getResources().getString(resid);
		if (mIsLoading) {
			mTitleTV.setText(mLoadingTitle);
		}
	}

	public void SetClickImage(int resid) {
		mImageIV.setImageResource(resid);
	}

	private void Init(Context context) {
		// The image gets the same listener below, because it consumes its own clicks, so tapping
		// it retries too.
		this.setOnClickListener(mClickListener);

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(mLayoutParams);

		mImageIV = new ImageView(context);
		mImageIV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mImageIV.setVisibility(View.GONE);
		mImageIV.setOnClickListener(mClickListener);

		mTitleTV = new TextView(context);
		mTitleTV.setTextColor(Color.rgb(102, 102, 102));

		LinearLayout.LayoutParams mTitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so this is a 20-pixel gap above the text.
		mTitleLayoutParams.setMargins(0, 20, 0, 0);
		mTitleTV.setLayoutParams(mTitleLayoutParams);
		mTitleTV.setText(mLoadingTitle);

		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminate(true);
		mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_rorate_loading));
		mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Children stack top to bottom as image, spinner, title; only one of image and spinner is
		// visible at a time.
		this.addView(mImageIV);
		this.addView(mProgressBar);
		this.addView(mTitleTV);

		// The view starts loading, so the 30-second timeout is set as soon as it is built.
		this.Loading();
		this.requestLayout();
	}
}
