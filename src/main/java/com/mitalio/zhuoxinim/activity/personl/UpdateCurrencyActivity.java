/*
 * Lets the user pick one of three base currencies (dollar, RMB or unlimited) and shows a check
 * image next to the chosen row. The is_currency_project extra sets the mode. When it is true, a
 * tap returns the currency name to the caller right away through setResult. When it is false, the
 * choice is sent to the server as the fund_currency field, and the name is returned only after a
 * success code. A type_name extra preselects the matching row. A Handler hides the loading view
 * after the request succeeds or fails.
 */
package com.mitalio.zhuoxinim.activity.personl;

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
 * 基本币种
 * 
 */
public class UpdateCurrencyActivity extends Activity {

	/**
	 * Check images; after any updateSelectedCurrency call, exactly one of the three is visible.
	 */
	private ImageView update_currency_rmb_iv, update_currency_dollar_iv,
			update_currency_unlimited_iv;
	private View loading;

	/**
	 * Read once in onCreate; when the extra is missing it is false, which selects the
	 * server-update path.
	 */
	private boolean is_currency_project = false;//true 表示修改其他地方需要返回的东西  false表示修改自己需要返回
	/**
	 * Never null after onCreate, because a missing extra is replaced, so the equals calls below
	 * cannot throw. A value that matches no currency name leaves no row preselected.
	 */
	private String type_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_update_currency_layout);
		if (getIntent() != null) {
			this.is_currency_project = getIntent().getBooleanExtra("is_currency_project", false);
			this.type_name = getIntent().getStringExtra("type_name") != null ? getIntent().getStringExtra("type_name") : "";
		}
		initView();
		initLisenter();

		// Index mapping used throughout: 0 dollar, 1 RMB, 2 unlimited. Any other name skips the
		// call, so every check image keeps its layout state.
		if (type_name.equals("美元")) {
			updateSelectedCurrency(0);
		} else if (type_name.equals("人民币")) {
			updateSelectedCurrency(1);
		} else if (type_name.equals("不限")) {
			updateSelectedCurrency(2);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("基本币种");
		update_currency_rmb_iv = (ImageView) findViewById(R.id.update_currency_rmb_iv);
		update_currency_dollar_iv = (ImageView) findViewById(R.id.update_currency_dollar_iv);
		update_currency_unlimited_iv = (ImageView) findViewById(R.id.update_currency_unlimited_iv);

		loading = findViewById(R.id.loading);
	}

	private void initLisenter() {

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.update_currency_dollar_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The check moves before the server answers, so in server mode a failed
						// request leaves the new row marked.
						updateSelectedCurrency(0);
						if (is_currency_project) {
							Intent intent = new Intent();
							intent.putExtra("currency", "美元");
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							updateCurrency("fund_currency", "美元");
						}
					}
				});

		findViewById(R.id.update_currency_rmb_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateSelectedCurrency(1);
						
						if (is_currency_project) {
							Intent intent = new Intent();
							intent.putExtra("currency", "人民币");
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							updateCurrency("fund_currency", "人民币");
						}
				
					}
				});

		findViewById(R.id.update_currency_unlimited_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateSelectedCurrency(2);
						if (is_currency_project) {
							Intent intent = new Intent();
							intent.putExtra("currency", "不限");
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							updateCurrency("fund_currency", "不限");
						}
					}
				});
	}

	/**
	 * 显示选择
	 * 
	 * @param index
	 */
	private void updateSelectedCurrency(int index) {

		// Any index other than 0 or 1 falls through to the last branch and marks unlimited; both 2
		// and -1 give that result.
		if (index == 0) {
			update_currency_rmb_iv.setVisibility(View.GONE);
			update_currency_dollar_iv.setVisibility(View.VISIBLE);
			update_currency_unlimited_iv.setVisibility(View.GONE);
		} else if (index == 1) {
			update_currency_rmb_iv.setVisibility(View.VISIBLE);
			update_currency_dollar_iv.setVisibility(View.GONE);
			update_currency_unlimited_iv.setVisibility(View.GONE);
		} else {
			update_currency_rmb_iv.setVisibility(View.GONE);
			update_currency_dollar_iv.setVisibility(View.GONE);
			update_currency_unlimited_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新基本币种
	 * 
	 * @param field
	 * @param value
	 */
	private void updateCurrency(final String field, final String value) {
		// The loading view stays visible until myHandler receives message 0, which both callbacks
		// send.
		loading.setVisibility(View.VISIBLE);
		UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value,
				new OnCommonCallBack() {

					@Override
					public void onSuccess(Object result) {
						// The loading view is hidden through myHandler, which is bound to the
						// thread that created the activity, instead of directly in this callback.
						myHandler.sendEmptyMessage(0);
						UpdateInfoInvokItem.UpdateInfoInvokItemResult results = ((UpdateInfoInvokItem.UpdateInfoInvokItemResult) result);
						// Only code 2000 shows the server's message, returns the value and closes
						// the screen. Any other code only hides the loading view and leaves the
						// screen open with the new row checked.
						if (results.code == 2000) {
							ZhuoXinImApplication.showToast(results.message.dialog);
							Intent intent = new Intent();
							intent.putExtra("currency", value);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public void onFailed(String reason) {
						myHandler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * Created during field initialization, so it uses the looper of the thread that constructs the
	 * activity; only what == 0 is handled.
	 */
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
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

}
