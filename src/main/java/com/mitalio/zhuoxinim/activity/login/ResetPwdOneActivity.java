/*
 * First step of the password reset flow: the user enters a phone number and taps the title-bar
 * next button to move on. The soft keyboard is opened after a short delay on start and hidden when
 * leaving through either title-bar button. A non-empty trimmed number is passed as the phone_num
 * extra to ResetPwdTwoActivity.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能: 重置密码页面 - 输入手机号
 */
public class ResetPwdOneActivity extends Activity {

	private EditText phone_num_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_reset_pwd_one_layout);
		initView();
		initLisenter();
		// Called after initView, because the delayed task uses phone_num_edit.
		showSoftKeyboard();
	}
	
	private void initView() {
		((TextView)findViewById(R.id.title_textview)).setText("重置密码");
		((TextView)findViewById(R.id.title_right_tv)).setText("下一步");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		phone_num_edit = (EditText) findViewById(R.id.phone_num_edit);
	}
	
	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				hideSoftKeyboard();
			}
		});
		
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptiness is judged on the trimmed text, but the untrimmed text is what gets
				// sent as phone_num.
				if (!TextUtils.isEmpty(phone_num_edit.getText().toString().trim())) {
					hideSoftKeyboard();
					Intent intent = new Intent(ResetPwdOneActivity.this,ResetPwdTwoActivity.class);
					intent.putExtra("phone_num", phone_num_edit.getText().toString());
					startActivity(intent);
				}
			}
		});
	}

	private void showSoftKeyboard() {
		// The task runs once on a java.util.Timer thread, 100 ms after scheduling, and forces the
		// keyboard open for the phone field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) phone_num_edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(phone_num_edit, InputMethodManager.SHOW_FORCED);
			}
		}, 100);
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the phone field's window token. The following 20 ms sleep runs on the calling
		// thread.
		imm.hideSoftInputFromWindow(phone_num_edit.getWindowToken(), 0);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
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
