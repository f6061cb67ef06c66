/*
 * Checks the entered phone number and password, logs in through the shared HTTP task queue, and
 * routes the user according to the returned profile. onCreate prefills the account with the stored
 * user name. The login button checks the network and the password rules before login runs. login
 * shows the spinner and disables the button, and each outcome hides the spinner through myHandler.
 * The failure paths and the unmatched-status path re-enable the button. A wrong-password result
 * opens a dialog that can lead to phone-based password recovery.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetro.control.callback.OnBottomDialogListener;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.PushServiceConn;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.invokeitems.login.LoginInvokItem;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.widget.BottomDialog;
import com.mitalio.zhuoxinim.widget.MyDialog;

/**
 * 登录页
 */
public class LoginActivity extends Activity {

	private LinearLayout register_layout, forget_pwd_layout;
	private EditText account_edit;  //账号
	private EditText pwd_edit;   //密码
	private Button Login_btn;
	private View loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_login_layout);
		initView();
		initListener();
		// Prefills the last stored user name with the cursor after it; an empty or null name
		// leaves the field blank.
		String phoneNum=ZhuoXinImApplication.getUserName();
		if(!TextUtils.isEmpty(phoneNum)){
			account_edit.setText(phoneNum);
			account_edit.setSelection(phoneNum.length());
		}
	}

	private void initView(){
		loading = findViewById(R.id.loading);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("登录");
		account_edit = (EditText) findViewById(R.id.account_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		Login_btn = (Button) findViewById(R.id.login_btn);
		register_layout = (LinearLayout) findViewById(R.id.register_layout);
		forget_pwd_layout = (LinearLayout) findViewById(R.id.forget_pwd_layout);
	}

	private void initListener(){
		//返回
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//注册
		register_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, SelectIdentityActivity.class);
				startActivity(intent);
			}
		});
		//忘记密码
		forget_pwd_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetPwdDialog();
			}
		});
		//登录
		Login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No request is attempted without a connection.
				boolean is_have_network = Utils.isNetworkConnected(ZhuoXinImApplication.getAppContext());
				if(!is_have_network){
					ZhuoXinImApplication.showToast(R.string.no_network);
				}else{
					String account = account_edit.getText().toString();
					String pwd = pwd_edit.getText().toString();
					// Rules run in this order and only the first failure is reported; e.g. "   "
					// fails the all-spaces test before reaching the space test.
					if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)){
						if(TextUtils.isEmpty(pwd.trim())){  //密码不能全为空格
							ZhuoXinImApplication.showToast("密码不能为空格!");
						}else if(pwd.getBytes().length != pwd.length()){  //登陆密码不能有汉字
							ZhuoXinImApplication.showToast("密码不能包含汉字");
						}else if(pwd.matches("^(\\s|.*\\s+.*)$")){  //密码不能包含空格
							ZhuoXinImApplication.showToast("密码不能包含空格");
						}else if(checkPwdLength(pwd)){
							// Reached only when all rules pass, e.g. "abc123": 6 ASCII chars, no
							// space.
							login(account, pwd);
							hideSoftKeyboard();
						}else{
							ZhuoXinImApplication.showToast("密码长度必须为6到16位");
						}
					}else{
						ZhuoXinImApplication.showToast("手机号和密码不能为空");
					}
				}
			}
		});
	}

	private void login(final String account, final String pwd){
		// The button stays disabled until an outcome re-enables it, so a second tap cannot queue a
		// duplicate login.
		loading.setVisibility(View.VISIBLE);
		Login_btn.setEnabled(false);
		LoginInvokItem item = new LoginInvokItem(account, pwd);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener(){
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
				ZhuoXinImApplication.mApplication.regDeviceNo();
				// Any server reply hides the spinner first; the branches below only decide where
				// to go.
				myHandler.sendEmptyMessage(0);
				LoginInvokItem.LoginInvokItemResult login_result = ((LoginInvokItem)item).getOutput();
				if(login_result.code == 2000){
					ZhuoXinImApplication.config.setUserName(login_result.user.name);
					ZhuoXinImApplication.config.setUserAvatar(login_result.user.avatar_normal);
					ZhuoXinImApplication.config.setCustClass(login_result.user.cust_class);
					ZhuoXinImApplication.config.setUserIdentity(login_result.user.identity);
					if(ZhuoXinImApplication.config.getCustClass() == 3){
						ZhuoXinImApplication.config.setSchoolName(login_result.user.school_name);
					}
					ZhuoXinImApplication.setUserName(account);
					// Routing order: certified (status 1) goes to the tabs; else a missing name
					// leads to profile entry; else a missing business card leads to certification;
					// else status 0 (under review) goes to the tabs with a toast; any other status
					// just re-enables the button.
					if(login_result.user.cust_status == 1){  //已完成认证
						//连接PushSerVice
						PushServiceConn.getInstance(LoginActivity.this).startConn();
						// Unlike the profile and certification branches, the two tab routes do not
						// finish this activity.
						Intent i = new Intent(LoginActivity.this, TabMenuActivity.class);
						startActivity(i);
					}else if(TextUtils.isEmpty(login_result.user.name)){  //未完成客户基本信息
						Intent i = new Intent(LoginActivity.this, PerfectInfoActivity.class);
						startActivity(i);
						finish();
					}else 
					if(TextUtils.isEmpty(login_result.user.business_card)){  //未完成认证
						Intent i = new Intent(LoginActivity.this, AuthenticationActivity.class);
						startActivity(i);
						finish();
					}else if(login_result.user.cust_status == 0){  //已认证，审核中
						ZhuoXinImApplication.showToast("您还未审核!");
						ZhuoXinImApplication.setUserName(account);
						//连接PushSerVice
						PushServiceConn.getInstance(LoginActivity.this).startConn();
						Intent i = new Intent(LoginActivity.this, TabMenuActivity.class);
						startActivity(i);
					}else{
						Login_btn.setEnabled(true);
					}
				}else{
					// Any code other than 2000 is treated as a wrong password.
					pwdErrorDialog();
					Login_btn.setEnabled(true);
					myHandler.sendEmptyMessage(0);
				}
			}
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
			}
			@Override
			public void OnFail(boolean isCache, String reason) {
				ZhuoXinImApplication.showToast(reason);
				Login_btn.setEnabled(true);
				myHandler.sendEmptyMessage(0);
			}

		});
	}
	
	/**
	 * Bound to the looper of the thread that constructs the activity; what 0 hides the loading
	 * view, and every login outcome sends it.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what ==0&&loading!=null) {
				loading.setVisibility(View.GONE);
			}
		}
	};
	
	//忘记密码Dialog
	private void forgetPwdDialog(){
		// Only the first option is set, in the blue color; it reuses RegisterActivity with
		// is_register false for recovery and closes this screen.
		BottomDialog.showBottomDialog(LoginActivity.this, "手机找回密码", null, "取消", getResources().getColor(R.color.the_color_blue),
		new OnBottomDialogListener() {
		    @Override
		    public void onClicked() {
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("is_register", false);
			startActivity(intent);
			finish();
		    }
		    
		},null);
	}
	
	//密码错误Dialog
	private void pwdErrorDialog(){
		MyDialog.Builder alertDialog = new MyDialog.Builder(this);
		alertDialog.setMessage("密码错误,请重新输入密码!");
		// The positive slot carries the cancel label and the negative slot opens recovery; both
		// dismiss the dialog first.
		alertDialog.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.setNegativeButton("忘记密码?",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				forgetPwdDialog();
				}
		});
		alertDialog.create().show();
	}
	
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pwd_edit.getWindowToken(), 0);
        try {
            // Blocks the calling thread, here the UI thread from the click handler, for 20 ms
            // after asking the keyboard to hide.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 检查密码的长度是不是在6~16 位之间
     */
    private boolean checkPwdLength(String pwd){
        // Inclusive range: 6 and 16 characters pass, 5 or 17 fail.
        return pwd.length()<6||pwd.length()>16?false:true;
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
