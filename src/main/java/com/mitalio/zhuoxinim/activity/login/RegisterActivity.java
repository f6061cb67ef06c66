/*
 * Serves two flows selected by the is_register extra: new-account registration and password reset
 * by phone. The verification-code button checks the phone number and requests a code, and on
 * success starts a 60-second countdown that keeps the button disabled. The next button validates
 * the phone, password and code, then calls either register, which leads to PerfectInfoActivity, or
 * updatePwd, which returns to LoginActivity. Every network callback hides the loading view by
 * sending message 0 to myHandler.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.WebViewActivity;
import com.mitalio.zhuoxinim.invokeitems.login.ForgetPwdInvokeItem;
import com.mitalio.zhuoxinim.invokeitems.login.RegisterInvokeItme;
import com.mitalio.zhuoxinim.invokeitems.login.ResendCaptchaInvokeItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能: 注册页面
 */
public class RegisterActivity extends Activity {
	
	/**
	 * Set in onCreate. onDestroy clears it only when it still refers to the instance being
	 * destroyed.
	 */
	public static RegisterActivity mRegisterActivity = null;
	
	private EditText account_edit;
	private EditText pwd_edit;
	private EditText verification_code_edit;
	
	private TextView policyTextView;
	
	private Button next_btn;
	private Button get_verification_code_btn;
	
	/**
	 * True selects registration. False switches the title and button text, sends false with the
	 * code request, and routes the next button to updatePwd.
	 */
	private boolean is_register = true;
	private int cust_class;
	
	private View loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		mRegisterActivity = this;
		setContentView(R.layout.activity_register_layout);
		is_register = getIntent().getBooleanExtra("is_register", true);
		// Defaults to 1 when absent. It is forwarded as a string to register and as an int extra
		// to PerfectInfoActivity.
		cust_class = getIntent().getIntExtra("cust_class", 1);
		initView();
		initListener();
	}
	
	private void initView() {
		loading = findViewById(R.id.loading);
		((TextView)findViewById(R.id.title_textview)).setText("注册");
		account_edit = (EditText) findViewById(R.id.account_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		verification_code_edit = (EditText) findViewById(R.id.verification_code_edit);
		next_btn = (Button) findViewById(R.id.next_btn);
		get_verification_code_btn = (Button) findViewById(R.id.get_verification_code_btn);
		policyTextView = (TextView)findViewById(R.id.policyTextView);
		
		// Runs after the registration title is set, so reset mode overwrites it with its own title
		// and button label.
		if (!is_register) {
			((TextView)findViewById(R.id.title_textview)).setText("重置密码");
			next_btn.setText("确定");
		}
	}
	
	private void initListener() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		policyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterActivity.this,WebViewActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		
		next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String account_name = account_edit.getText().toString();
				String account_pwd = pwd_edit.getText().toString();
				String verification_code = verification_code_edit.getText().toString().trim();
				// When any field is empty, chekInfo reports only the first empty one, checking
				// phone, then code, then password. The password is not trimmed, but the code is.
				if (TextUtils.isEmpty(account_name) || TextUtils.isEmpty(account_pwd) || TextUtils.isEmpty(verification_code)) {
					chekInfo(account_name,verification_code,account_pwd);
				} else if (!checkPwdLength(account_pwd)) {
					ZhuoXinImApplication.showToast("密码长度必须为6到16位");
				} else if (account_pwd.matches("^(\\s|.*\\s+.*)$") == true) {
					ZhuoXinImApplication.showToast("密码不能包含空格");
				} else if (account_pwd.getBytes().length != account_pwd.length()) {
					ZhuoXinImApplication.showToast("密码不能包含汉字");
				} else {
					// Only registration checks the phone format here. Reset mode sends the account
					// text as typed.
					if (is_register) {
						//注册
						if (isMobileNo(account_name)) {
							register(account_name, account_pwd, verification_code, cust_class + "");
						} else {
							ZhuoXinImApplication.showToast("手机号码不合法");
						}
					} else {
						updatePwd(account_name, verification_code, account_pwd);
					}
				}
			}
		});
		
		get_verification_code_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String account_name = account_edit.getText().toString();
				// The number must be non-empty and pass isMobileNo before a code is requested.
				// Otherwise a toast is shown and no request is made.
				if (!TextUtils.isEmpty(account_name) && isMobileNo(account_name)) {
					getRegisterCaptcha(account_name,is_register);
				} else {
					ZhuoXinImApplication.showToast("输入手机号不合法");
				}
			}
		});
	}
	
	private void getRegisterCaptcha(String phoneNum,boolean is_register) {
		loading.setVisibility(View.VISIBLE);
		ResendCaptchaInvokeItem item = new ResendCaptchaInvokeItem(phoneNum,is_register);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
			
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
				myHandler.sendEmptyMessage(0);
				ResendCaptchaInvokeItem.ResendCaptchaResult result = ((ResendCaptchaInvokeItem)item).getOutput();
				if (result != null && result.code == 2000) {
					// An is_exist of 1 shows the already-registered toast and leaves the button
					// enabled without a countdown. This happens in both modes.
					if (result.is_exist == 1) {
						ZhuoXinImApplication.showToast("该号码已注册");
					} else {
						if (timer != null) {
							timer.start();
						}
						// The button stays disabled until the timer's onFinish enables it again,
						// so a new code cannot be requested during the countdown.
						get_verification_code_btn.setEnabled(false);
						get_verification_code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unable_selecter_bg));
					}
				} else if (result != null && result.message != null) {
					ZhuoXinImApplication.showToast(result.message.dialog);
				}
			}
			
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
				
			}
			
			@Override
			public void OnFail(boolean isCache, String reason) {
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);
			}
		});
	}
	
	/**
	 * 注册
	 * @param mobile_phone
	 * @param pwd
	 * @param phone_validate_code
	 * @param cust_class
	 */
	private void register(String mobile_phone, String pwd, String phone_validate_code, String cust_class) {
		loading.setVisibility(View.VISIBLE);
		// Only the phone, password, code and customer class carry values here. The other
		// constructor arguments are empty strings.
		RegisterInvokeItme item = new RegisterInvokeItme(mobile_phone, pwd, "", phone_validate_code, "", "", "", cust_class, "");
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
			
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
				RegisterInvokeItme.RegisterInvokeItmeResult result = ((RegisterInvokeItme)item).getOutput();
				if (result != null && result.code == 2000) {
					// The password and phone are saved as soon as the code is 2000, before
					// is_exist is checked, so they are stored even when the number is reported as
					// already registered.
					ZhuoXinImApplication.config.setPwd(pwd);
					ZhuoXinImApplication.config.setMobilePhone(mobile_phone);
					if (result.is_exist == 1) {
						ZhuoXinImApplication.showToast("该号码已经被注册");
					} else {
						// Only the customer class goes on; PerfectInfoActivity has null phone,
						// password and code.
						Intent intent = new Intent(RegisterActivity.this,PerfectInfoActivity.class);
						intent.putExtra("cust_class", RegisterActivity.this.cust_class);
						startActivity(intent);
					}
				} else if (result != null && result.message != null) {
					ZhuoXinImApplication.showToast(result.message.dialog);
				}
			}
			
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
				
			}
			
			@Override
			public void OnFail(boolean isCache, String reason) {
				ZhuoXinImApplication.showToast(reason);
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 修改密码
	 * @param mobile_phone
	 * @param phone_validate_code
	 * @param new_password
	 */
	private void updatePwd(String mobile_phone,String phone_validate_code,String new_password) {
		loading.setVisibility(View.VISIBLE);
		ForgetPwdInvokeItem item = new ForgetPwdInvokeItem(mobile_phone, phone_validate_code, new_password);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
			
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
				ForgetPwdInvokeItem.ForgetPwdInvokeItemResult result = ((ForgetPwdInvokeItem)item).getOutput();
				// On success the server's message, if any, is shown, then login opens and this
				// screen finishes. Failures show a toast and keep the screen open.
				if (result != null && result.code == 2000) {
					if (result.message != null) {
						ZhuoXinImApplication.showToast(result.message.dialog);
					}
					Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				} else if (result != null && result.message != null) {
					ZhuoXinImApplication.showToast(result.message.dialog);
				}
			}
			
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
				// Any progress report also hides the loading view, just as completion or failure
				// does.
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}
			
			@Override
			public void OnFail(boolean isCache, String reason) {
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
				ZhuoXinImApplication.showToast(reason);
			}
		});
	}
	
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				break;
			}
		};
	};
	
	
	
	/**
	 * Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left, for
	 * example 42500 ms displays 42. onFinish restores the button's background and text and enables
	 * it again.
	 */
	CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			get_verification_code_btn.setText("重发验证码(" + millisUntilFinished / 1000
					+ ")");
		}

		@Override
		public void onFinish() {
			get_verification_code_btn.setEnabled(true);
			get_verification_code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_normal_bg));
			get_verification_code_btn.setText("重发验证码");
		}
	};
	
	/**
	 * 校验手机号码是否合法
	 * @param mobiles
	 * @return
	 */
	private boolean isMobileNo(String mobiles) {
		boolean flag = false;
		try {
			// Accepts 11 digits split 3+8 or 4+7, with an optional hyphen, for example 13812345678
			// or 010-12345678. Any exception leaves the result false.
			Pattern p = Pattern.compile("^(\\d{3}-?\\d{8})|(\\d{4}-?\\d{7})$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {}
		return flag;
	}
	
	/**
	 * Shows one toast for the first empty field in the order phone, code, password. It shows
	 * nothing if all three are present.
	 */
	private void chekInfo(String name,String code,String pwd) {
		if (TextUtils.isEmpty(name)) {
			ZhuoXinImApplication.showToast("手机号不能为空");
		} else if (TextUtils.isEmpty(code)) {
			ZhuoXinImApplication.showToast("验证码不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			ZhuoXinImApplication.showToast("密码不能为空");
		}
	}
	
	/**
	 * 判断密码长度是否合法
	 * @param pwd
	 * @return
	 */
	private boolean checkPwdLength(String pwd) {
		// Accepts lengths from 6 to 16 inclusive. For example, "abc123" (6 characters) passes and
		// a 17-character password fails.
		if (pwd.length() >= 6 
				&& pwd.length() <= 16) {
			return true;
		} else {
			return false;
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
		if (mRegisterActivity == this) {
			mRegisterActivity = null;
		}
	}
}
