/*
 * Picture step of creating a post, built on BasePicCapActivity: onCreate takes an optional image
 * path from the intent, sets the confirm label, passes the path to initAlbumView and then calls
 * initBase. corpImage runs the base behaviour and then logs a UMeng click event.
 * APIs.startForResult is the launcher that supplies the path extra.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BasePicCapActivity;
import com.alnemex.zx.metome.utils.UMengUtils;

public class PublishUgcFirstImgActivity extends BasePicCapActivity{

	private static final String TAG = PublishUgcFirstImgActivity.class
			.getSimpleName();

	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.ll_right)
	LinearLayout llRight;
	@InjectView(R.id.tv_skip)
	TextView tvSkip;
	@InjectView(R.id.ll_bottom_left)
	LinearLayout llBottomLeft;
	@InjectView(R.id.tv_takePhoto)
	TextView tvTakePhoto;
	@InjectView(R.id.ll_bottom_right)
	LinearLayout llBottomRight;
	@InjectView(R.id.ll_bottom)
	LinearLayout llBottom;

	private String imagePath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_ugc_first_img);

		// imagePath keeps its empty default unless the extra is non-empty, so initAlbumView never
		// receives null from here.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {

			imagePath = getIntent().getStringExtra("path");

		}
		initTitle();
		initAlbumView(imagePath);
		initBase();
	}


	@Override
	public void corpImage(View v) {
		// The UMeng event is logged only after super returns, so it is skipped if the base call
		// throws.
		super.corpImage(v);
		UMengUtils.clickOnEvent(this, UMengUtils.diary_pic_complete_c);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置标题栏
	 */
	public void initTitle() {
		tvRight.setText(getString(R.string.text_confirm));
	}



		public static class APIs {
			public static void startForResult(Activity aty, int rc, String path){

				Intent intent = new Intent(aty, PublishUgcFirstImgActivity.class);
				// A null or empty path adds no extra, which the receiving onCreate treats the same
				// as no path.
				if (!TextUtils.isEmpty(path)){
					intent.putExtra("path", path);
				}
				aty.startActivityForResult(intent, rc);
			}
		}
	
}
