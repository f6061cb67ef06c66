/*
 * Lets the user change their password. The save button in the title bar checks the old, new and
 * confirmation entries on the device; only when every check passes does it disable itself and
 * queue an UpdatePwdInvokItem request. A loading view is shown during the request, and both
 * outcomes hide it through myHandler. The screen closes when the server answers with code 2000.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.invokeitems.person.UpdatePwdInvokItem;

/**
 * 更新密码
 *
 */
public class UpdatePwdActivity extends Activity {

	private EditText old_pwd_edit, new_pwd_edit_one, new_pwd_edit_two;
	private View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd_layout);
		initView();
		initListener();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("修改密码");
		((TextView) findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		old_pwd_edit = (EditText) findViewById(R.id.old_pwd_edit);
		new_pwd_edit_one = (EditText) findViewById(R.id.new_pwd_edit_one);
		new_pwd_edit_two = (EditText) findViewById(R.id.new_pwd_edit_two);
		loading = findViewById(R.id.loading);
	}

	private void initListener() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String old_pwd = old_pwd_edit.getText().toString();
				String new_pwd = new_pwd_edit_one.getText().toString();
				String confirmPassword = new_pwd_edit_two.getText().toString();
				// This toast fires only when all three fields are empty; if just one or two are
				// empty, the length check below rejects them with the 6-to-16 message instead.
				if (TextUtils.isEmpty(old_pwd) && TextUtils.isEmpty(new_pwd) && TextUtils.isEmpty(confirmPassword)) {
					ZhuoXinImApplication.showToast("密码不能为空!");
				} else if(checkPwdLength(old_pwd) && checkPwdLength(new_pwd) && checkPwdLength(confirmPassword)) {
					
					// Compares the byte count in the platform default charset with the char count.
					// ASCII gives one byte per char, while a Chinese character takes several bytes
					// (three in UTF-8), so the counts differ and the entry is rejected.
					if (old_pwd.getBytes().length != old_pwd.length()) {
						ZhuoXinImApplication.showToast("旧密码不能包含汉字!");
					} else if (new_pwd.getBytes().length != new_pwd.length()) {
						ZhuoXinImApplication.showToast("新密码不能包含汉字!");
					} else if (confirmPassword.getBytes().length != confirmPassword.length()) {
						ZhuoXinImApplication.showToast("确认密码不能包含汉字!");
					} else if (!new_pwd.equals(confirmPassword)) {
						ZhuoXinImApplication.showToast("两次密码不相同!");
					} else if (new_pwd.equals(confirmPassword) && new_pwd.equals(old_pwd)) {
						ZhuoXinImApplication.showToast("新密码不能和旧密码相同");
					} else {
						// Disabling save before queuing stops repeated taps from sending duplicate
						// requests; it is re-enabled on failure or on a non-2000 reply that
						// carries a message.
						findViewById(R.id.title_right_layout).setEnabled(false);
						updatePwd(old_pwd, new_pwd, confirmPassword);
					}
				} else {
					ZhuoXinImApplication.showToast("密码长度必须为6到16位");
				}
			}
		});

	}

	private void updatePwd(String oldPwd, String newPwd, String confirmPassword) {
		loading.setVisibility(View.VISIBLE);
		final UpdatePwdInvokItem item = new UpdatePwdInvokItem(oldPwd, newPwd, confirmPassword);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
			public void OnFail(boolean isCache, String reason) {
				findViewById(R.id.title_right_layout).setEnabled(true);
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);
			}

			public void OnProgress(long totalBytes, long downloadedBytes) {
			}

			public void OnSuccess(HttpInvokeItem invokeItem, boolean isCache, String cacheFilePath) {
				myHandler.sendEmptyMessage(0);
				UpdatePwdInvokItem.UpdatePwdInvokItemResult result = ((UpdatePwdInvokItem) invokeItem).getOutput();
				// Code 2000 counts as success here; the server-supplied dialog text is shown and
				// the screen closes.
				if (result != null && result.code == 2000) {
					ZhuoXinImApplication.showToast(result.message.dialog);
					finish();
				} else {
					if (result != null && result.message != null) {
						findViewById(R.id.title_right_layout).setEnabled(true);
						ZhuoXinImApplication.showToast(result.message.dialog);
					}
				}

			}
		});
	}
	
	/** 判断密码的长度是否正确 */
	private boolean checkPwdLength(String pwd) {
		// Counts UTF-16 chars with both ends inclusive: length 6 and 16 pass, 5 and 17 fail.
		return pwd.length() >= 6 && pwd.length() <= 16;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Created on the main thread while the activity is built, so message 0 hides the loading view
	 * on that thread's looper.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				if(loading!=null){
					loading.setVisibility(View.GONE);
				}
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

}
