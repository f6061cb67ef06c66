/*
 * Runs the second step of a password reset. It shows the phone number passed in the "phone_num"
 * intent extra, collects a verification code and a new password, and raises the soft keyboard on
 * the code field shortly after start. The activity registers itself with the application's
 * activity list in onCreate and removes itself in onDestroy. Back and the title's right action
 * both close the keyboard through hideSoftKeyboard, and only back also finishes the activity.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdTwoActivity extends Activity
{

	private String phone_num;
	private TextView phone_num_tv;
	private EditText verification_code_edit;//验证码
	private EditText new_pwd_edit;//新密码
	private Button send_msg_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_reset_pwd_two_layout);
		// Read before initView, which copies this value into phone_num_tv; a missing extra leaves
		// it null.
		phone_num = getIntent().getStringExtra("phone_num");
		initView();
		initLisenter();
		showSoftKeyboard();
	}
	
	private void initView(){
		((TextView)findViewById(R.id.title_textview)).setText("手机号验证");
		((TextView)findViewById(R.id.title_right_tv)).setText("确定");
		
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		phone_num_tv = (TextView)findViewById(R.id.phone_num);
		verification_code_edit = (EditText)findViewById(R.id.verification_code_edit);
		new_pwd_edit = (EditText)findViewById(R.id.new_pwd_edit);
		send_msg_btn = (Button)findViewById(R.id.send_msg_btn);
		phone_num_tv.setText(phone_num);
	}
	
	/**
	 * Must run after initView, because send_msg_btn is dereferenced here and is null until
	 * initView assigns it.
	 */
	private void initLisenter(){
		findViewById(R.id.back_layout).setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				hideSoftKeyboard();
				finish();
			}
		});
		
		findViewById(R.id.title_right_layout).setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				hideSoftKeyboard();
			}
		});
		
		send_msg_btn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String verification_code = verification_code_edit.getText().toString();
				String new_pwd = new_pwd_edit.getText().toString();
				if(!TextUtils.isEmpty(verification_code)&&!TextUtils.isEmpty(new_pwd)){
					
				}
			}
		});
	}
	
	/**
	 * Delays the keyboard request by 100 ms on a new Timer's background thread, so it runs after
	 * onCreate has returned; each call creates another Timer.
	 */
	private void showSoftKeyboard() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) verification_code_edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(verification_code_edit,2);
			}

		}, 100);
	}

	/**
	 * Hides the keyboard using the code field's window token, then blocks the calling thread for
	 * 20 ms; both click handlers call it on the UI thread.
	 */
	private void hideSoftKeyboard(){
	    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(verification_code_edit.getWindowToken(), 0);
	    try
		{
			Thread.sleep(20);
		} catch (InterruptedException e)
		{
			// An interrupted sleep only prints the trace, and the method still returns normally.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
