/*
 * Collects a new password twice during first-time registration and, once both entries match and
 * are 6 to 16 characters long, starts InitalNickNameActivity with the phone number and the
 * password passed through Util.md5 twice. The phone arrives as the "phone" intent extra read in
 * onCreate. init wires the title bar, the next button and a PwdTextWacher on each field. The
 * watcher only enables or disables the button, while verifyPassword runs the full checks when the
 * button is clicked.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.Util;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 首次注册页输入密码页面
 */
public class InitialPasswordActivity extends CoreActivity {

	private static final String TAG = InitialPasswordActivity.class.getName();

	private EditText edit_pwd;
	private EditText edit_pwd_confirm;
	private Button btn_next;
	private TitleBarView titleBar;
	private String userPhone="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initialpassword);
		// Null when the starting intent has no "phone" extra; the next-button click checks it with
		// StringUtils.isEmpty before leaving this screen.
		userPhone = getIntent().getStringExtra("phone");
		init();
	}
	
	private void init() {
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		edit_pwd_confirm = (EditText) findViewById(R.id.edit_pwd_confirm);
		btn_next = (Button) findViewById(R.id.btn_next);

		
		titleBar.setCommonTitle(View.VISIBLE, 0, View.GONE);
		titleBar.setBtnLeft(R.drawable.btn_back_all);
		titleBar.setTitleText(getResources().getString(R.string.set_pwd));
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		
		// Starts disabled because both fields are empty at creation; PwdTextWacher changes it from
		// then on.
		btn_next.setEnabled(false);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// verifyPassword is evaluated first, so its length and mismatch toasts appear even
				// when the phone is empty.
				if(verifyPassword()&&!StringUtils.isEmpty(userPhone)){
					Intent intent =new Intent(InitialPasswordActivity.this,InitalNickNameActivity.class);
					intent.putExtra("account_Loginname",userPhone);
					// Only the result of Util.md5 applied twice to the typed text goes into the
					// "user_Password" extra; the plain text is not passed on.
					String pass = Util.md5(Util.md5(edit_pwd.getText().toString()));
					intent.putExtra("user_Password", pass);
					startActivity(intent);
				}
			}
		});
		
		
		// Each field gets its own watcher instance, but every instance reads both fields, so
		// typing in either one re-evaluates the button.
		edit_pwd.addTextChangedListener(new PwdTextWacher());
		edit_pwd_confirm.addTextChangedListener(new PwdTextWacher());
	}

	/**
	 * Keeps the next button enabled exactly while both fields are non-empty; it checks neither
	 * length nor equality.
	 */
	class PwdTextWacher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String pwd = edit_pwd.getText().toString();
			String pwd_confirm = edit_pwd_confirm.getText().toString();
			if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_confirm)) {

				btn_next.setEnabled(true);
			} else {
				btn_next.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Empty fields fail silently. The length limits are checked on the first entry only; the
	 * second entry is held to the same limits through the equality check. For example, "abc12" (5
	 * chars) shows the too-short toast, 17 characters shows the too-long toast, and "abc123"
	 * against "abc124" shows the mismatch message.
	 */
	private Boolean verifyPassword() {

		String pwd = edit_pwd.getText().toString();
		String pwd_confirm = edit_pwd_confirm.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			return false;
		} else {

			if (TextUtils.isEmpty(pwd_confirm))
				return false;

			// 判断密码长度
			if (pwd.length() < 6) {
				showMsg(R.string.toast_pwd_len_too_short);
				return false;
			}
			if (pwd.length() > 16) {
				showMsg(R.string.toast_pwd_len_too_long);
				return false;
			}

			if (pwd.equals(pwd_confirm)) {
				return true;
			} else {
				showMsg("前后密码不一致");
				return false;
			}
		}
	}


}
