/*
 * Collects the profile details of a newly registered user and submits them to the server. onCreate
 * reads the customer class and account extras from the launching intent, then wires the back
 * button and the submit button. The submit handler checks that name and company are filled in and
 * that any email is well formed, then calls perfectInfo, which queues an HTTP text request. Both
 * request callbacks send message 0 to myHandler, which hides the loading view. Only a result code
 * of 2000 opens AuthenticationActivity; any other result with a message shows that message as a
 * toast.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.mitalio.zhuoxinim.invokeitems.login.PerfectInfoInvokeItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能: 完善用户资料
 */
public class PerfectInfoActivity extends Activity {
	
	/**
	 * Holds the most recently created instance. onDestroy clears it only while it still points at
	 * that instance, so an older instance finishing late does not wipe a newer reference.
	 */
	public static PerfectInfoActivity mPerfectInfoActivity = null;
	
	private EditText name_edit;
	private EditText company_edit;
	private EditText job_edit;
	private EditText email_edit;
	private EditText url_address_edit;
	
	private Button authentication_btn;
	
	private String mobile_phone;
	private String pwd;
	private String phone_validate_code;
	
	private int cust_class;
	
	private View loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		mPerfectInfoActivity = this;
		setContentView(R.layout.activity_perfect_info_layout);
		// Defaults to 1 when the intent has no cust_class. It is passed on as a string, so 1
		// becomes "1".
		cust_class = getIntent().getIntExtra("cust_class", 1);
		mobile_phone = getIntent().getStringExtra("mobile_phone");
		pwd = getIntent().getStringExtra("pwd");
		phone_validate_code = getIntent().getStringExtra("phone_validate_code");
		initView();
		initLisenter();
	}
	
	private void initView() {
		loading = findViewById(R.id.loading);
		((TextView)findViewById(R.id.title_textview)).setText("完善个人资料");
		name_edit = (EditText) findViewById(R.id.name_edit);
		company_edit = (EditText) findViewById(R.id.company_edit);
		job_edit = (EditText) findViewById(R.id.job_edit);
		email_edit = (EditText) findViewById(R.id.e_mail_edit);
		url_address_edit = (EditText) findViewById(R.id.address_edit);
		authentication_btn = (Button) findViewById(R.id.authentication_btn);
	}
	
	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		authentication_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String name = name_edit.getText().toString();
				String company = company_edit.getText().toString();
				String job = job_edit.getText().toString();
				String email = email_edit.getText().toString();
				String address = url_address_edit.getText().toString();
				// Name and company are required. Job and address may be empty and are sent as
				// typed. An empty email skips the format check entirely, so only a non-empty email
				// has to match VerificationEmail.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(company)) {
					ZhuoXinImApplication.showToast("姓名和公司名称不能为空");
				} else if (!TextUtils.isEmpty(email) && !VerificationEmail(email)) {
					ZhuoXinImApplication.showToast("邮箱地址不合法!");
				} else {
					perfectInfo(mobile_phone, pwd, name, phone_validate_code, company, job, address, cust_class+"", email);
				}
			}
		});
	}
	
	/**
	 * 验证邮箱地址合法性
	 * @param email
	 * @return
	 */
	private boolean VerificationEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
	}
	
	private void perfectInfo(String mobile_phone,String pwd,String cust_name,String phone_validate_code,
			String company_name,String job_name,String company_url,String cust_class, String email) {
		// The loading view is shown here and hidden only through myHandler message 0, which both
		// OnSuccess and OnFail send.
		loading.setVisibility(View.VISIBLE);
		PerfectInfoInvokeItem item = new PerfectInfoInvokeItem(cust_name,company_name,job_name,company_url,cust_class, email);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
			
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
				// The loading view is hidden before the result is inspected, so it disappears
				// whatever the outcome. A null result, or one without a message, shows nothing
				// more.
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
				PerfectInfoInvokeItem.PerfectInfoInvokeItemResult result = ((PerfectInfoInvokeItem)item).getOutput();
				if (result != null && result.code == 2000) {
					Intent intent = new Intent(PerfectInfoActivity.this,AuthenticationActivity.class);
					startActivity(intent);
				} else if (result != null && result.message != null) {
					ZhuoXinImApplication.showToast(result.message.dialog);
				}
			}
			
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
				
			}
			
			@Override
			public void OnFail(boolean isCache, String reason) {
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * The no-argument Handler binds to the thread that builds this activity's fields. Message 0
	 * therefore hides the loading view on that thread, and any other message value is ignored.
	 */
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
		// The check stops this instance from clearing a newer instance that has already replaced
		// the static reference.
		if (mPerfectInfoActivity == this) {
			mPerfectInfoActivity = null;
		}
	}
}
