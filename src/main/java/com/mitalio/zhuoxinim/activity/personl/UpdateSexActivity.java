/*
 * Lets the user set their sex by tapping one of two rows, where 1 is the boy row and 2 the girl
 * row. The current value arrives as the "sex_type" extra, and only its tick icon is shown. A tap
 * swaps the icons at once and sends the value as the "sex" profile field through
 * UpdatePersonInfoCommonHandle. After a code 2000 reply, the number goes back to the caller in the
 * "sex" extra and the screen closes.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

/**
 * 更改性别
 * 
 *
 */
public class UpdateSexActivity extends Activity {

	private ImageView boy_iv, girl_iv;
	private View loading;
	/**
	 * Defaults to 0 when the extra is missing; any value other than 1 or 2 leaves both icons as
	 * the layout defines them.
	 */
	private int sex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 保持activity的引用
		 */
		ZhuoXinImApplication.mApplication.addActivity(this);

		setContentView(R.layout.activity_update_sex_layout);
		sex = getIntent().getIntExtra("sex_type", 0);
		// initView must run before the icon checks below, which use the views it looks up.
		initView();
		initLisenter();
		if (sex == 1) {
			girl_iv.setVisibility(View.GONE);
			boy_iv.setVisibility(View.VISIBLE);
		} else if (sex == 2) {
			boy_iv.setVisibility(View.GONE);
			girl_iv.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("性别");
		boy_iv = (ImageView) findViewById(R.id.update_sex_boy_iv);
		girl_iv = (ImageView) findViewById(R.id.update_sex_girl_iv);
		loading = findViewById(R.id.loading);
	}

	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.update_sex_boy_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				girl_iv.setVisibility(View.GONE);
				boy_iv.setVisibility(View.VISIBLE);
				updateSex(1);
			}
		});
		findViewById(R.id.update_sex_girl_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boy_iv.setVisibility(View.GONE);
				girl_iv.setVisibility(View.VISIBLE);
				updateSex(2);
			}
		});
	}

	private void updateSex(final int value) {
		loading.setVisibility(View.VISIBLE);
		// The number is sent as its decimal string, so 2 becomes "2".
		UpdatePersonInfoCommonHandle.udpatePersonInfo("sex", value + "", new OnCommonCallBack() {

			@Override
			public void onSuccess(Object obj) {
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult) obj;
				// Only code 2000 closes the screen; any other code hides the loading view and
				// leaves the icons showing the tapped choice.
				if (results.code == 2000) {
					ZhuoXinImApplication.showToast(results.message.dialog);

					Intent data = new Intent();
					data.putExtra("sex", value);
					setResult(RESULT_OK, data);
					finish();
				}
			}

			@Override
			public void onFailed(String reason) {
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

}
