/*
 * Walks a user through the last step of sign-up: choose gender, mental age and constellation,
 * enter a nickname, then register and log in. The phone number and password come from the
 * launching Intent. Each picker saves its choice into the user info kept by UserUtil, and the
 * handler refreshes the labels from that store. The submit button sends register, which on success
 * fetches a token and calls login. login saves the returned user, pushes any pending profile edits
 * through editorSave, sets up the IM session and opens MainActivity.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.ActivityControlUtil;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.DeviceInfo;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.EditorDialog;
import com.alnemex.zx.metome.view.TitleBarView;
import com.way.client.utils.StringUtil;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.PushServiceConn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class InitalNickNameActivity extends CoreActivity implements View.OnClickListener {

	private final String TAG = InitalNickNameActivity.class.getName();
	private TitleBarView titleBar;
	private EditText edit_nickname;
	private Button registered_login;

	private RelativeLayout rl_character, rl_mentalage, rl_constellation;
	private TextView tv_character, tv_mentalage, tv_constellation;

	/**
	 * Parallel to arrGenderStr, so index i in one list matches index i in the other: "10" is 男 and
	 * "20" is 女. The dialog index maps to a code here, and conversion maps a code back to its
	 * label.
	 */
	private ArrayList<String> arrGenderInt;
	private ArrayList<String> arrGenderStr;

	/**
	 * The handler message that refreshes the three labels and the button from stored user info.
	 * Message 1 instead starts token fetch and login.
	 */
	private final int UPDATE_UI = 10000;

	/**
	 * Filled from the Intent extras. getStringExtra returns null when an extra is missing, so the
	 * register button checks both with StringUtils.isEmpty before it sends anything.
	 */
	private String userPhone = "";
	private String pwd = "";

	/**
	 * 该修改Sex时，需同时修改对应SexInt
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		arrGenderStr = new ArrayList<String>();
		arrGenderInt = new ArrayList<String>();
		arrGenderInt.add("10");
		arrGenderInt.add("20");
		arrGenderStr.add("男");
		arrGenderStr.add("女");

		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.activity_initalnickname);
		Intent intent = getIntent();
		userPhone = intent.getStringExtra("account_Loginname");
		pwd = intent.getStringExtra("user_Password");

		// init must run before event and before the first UPDATE_UI, since both use the view
		// fields it assigns.
		init();
		event();
		// Fills the labels from any user info already saved, so earlier picks appear when the
		// screen opens.
		handler.sendEmptyMessage(UPDATE_UI);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置模式
		case R.id.rl_character: {
			// The selected index is read after the dialog closes and picks a code from
			// arrGenderInt; for example, index 1 stores "20". The code is saved, then UPDATE_UI
			// redraws the label as 女.
			final EditorDialog ed = new EditorDialog();
			ed.getPrompt(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ed.disDialog();
					UserInfo ui = UserUtil.readUserInfo();
					ui.setUser_Gender(arrGenderInt.get(ed.getSelect()));
					UserUtil.saveUserInfo(ui);
					handler.sendEmptyMessage(UPDATE_UI);
				}
			}, arrGenderStr);
		}
			break;
		// 设置智龄
		case R.id.rl_mentalage:
			// The same index serves both as the list shown and as the lookup, so the stored mental
			// age is the text the user picked.
			final EditorDialog edialog = new EditorDialog();
			edialog.getPrompt(InitalNickNameActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edialog.disDialog();
							UserInfo ui = UserUtil.readUserInfo();
							ui.setUser_Mentalage(BaseUtil.getMentalageArr().get(
									edialog.getSelect()));
							UserUtil.saveUserInfo(ui);
							handler.sendEmptyMessage(UPDATE_UI);
						}
					}, BaseUtil.getMentalageArr());
			break;
		// 星座
		case R.id.rl_constellation: {
			// Like mental age: the chosen constellation text is saved as-is, and the label is
			// redrawn from the store.
			final EditorDialog editordialog = new EditorDialog();
			editordialog.getPrompt(InitalNickNameActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							editordialog.disDialog();

							UserInfo ui = UserUtil.readUserInfo();
							ui.setUser_Constellation(BaseUtil.getConstellation()
									.get(editordialog.getSelect()));
							UserUtil.saveUserInfo(ui);
							handler.sendEmptyMessage(UPDATE_UI);
						}
					}, BaseUtil.getConstellation());

		}
			break;
		default:
			break;
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * view changes in handleMessage run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				UserInfo ui = UserUtil.readUserInfo();
				// Gender is stored as a code and shown through conversion. Mental age and
				// constellation are shown as stored, with empty text when unset.
				tv_character.setText(conversion("gender",ui.getUser_Gender()));
				tv_mentalage
						.setText(StringUtil.isEmpty(ui.getUser_Mentalage()) ? ""
								: ui.getUser_Mentalage());
				tv_constellation
						.setText(StringUtil.isEmpty(ui.getUser_Constellation()) ? ""
								: ui.getUser_Constellation());
				// An empty label or the editor_no_msg text gets the hint colour, and any real
				// value gets the normal font colour.
				setTextColor(tv_character);
				setTextColor(tv_mentalage);
				setTextColor(tv_constellation);
				// 快速登录button 改变颜色状态
				if (StringUtil.isEmpty(edit_nickname.getText().toString())
						|| StringUtil.isEmpty(tv_character.getText().toString())
						|| StringUtil.isEmpty(tv_mentalage.getText().toString())
						|| StringUtil.isEmpty(tv_constellation.getText().toString())) {
					// 改变登录按钮颜色
					registered_login.setEnabled(false);
				} else {
					// Enabled only when the nickname and all three labels are non-empty. For
					// example, a typed nickname with no constellation keeps the button disabled.
					registered_login.setEnabled(true);
				}
      }else if (msg.what==1) {
				// 获取Token后登录
				UserUtil.obtainToken(new UserUtil.TokenCallBack() {
					@Override
					public void onSuccessful(Object result) {
						// The token from the callback is passed to login as its secure_tokenid.
						login(result.toString());
					}

					// On token failure the user is sent back to LoginActivity and this screen
					// closes.
					@Override
					public void onFailure(Object result) {
						// result 为异常信息
						dismissLoadingProgressDialog();
						showMsg("登陆失败");
						startActivity(new Intent(InitalNickNameActivity.this, LoginActivity.class));
						finish();
					}
				});
			}
		}
	};

	// 性别编码转为显示文字
	private String conversion(String base_name, String string) {
		// Returns "" when the code matches nothing, including null, because equals(null) is false.
		// The first argument is not read.
		String str = "";
		for(int i=0; i<arrGenderInt.size(); i++) {
			if(arrGenderInt.get(i).equals(string)) {
				str = arrGenderStr.get(i);
			}
		}
		return str;
	}

	/**
	 * 根据控件中的文字设置颜色
	 *
	 * @param tv
	 */
	private void setTextColor(TextView tv) {
		// Treats both empty text and the editor_no_msg placeholder as having no value.
		if (tv.getText().toString().isEmpty()
				|| tv.getText().toString()
				.equals(getResources().getString(R.string.editor_no_msg))) {
			tv.setTextColor(getResources().getColor(R.color.cl_font_hint));
		} else {
			tv.setTextColor(getResources().getColor(R.color.cl_font));
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		registered_login = (Button) findViewById(R.id.registered_login);

		rl_character = (RelativeLayout) findViewById(R.id.rl_character);
		rl_mentalage = (RelativeLayout) findViewById(R.id.rl_mentalage);
		rl_constellation = (RelativeLayout) findViewById(R.id.rl_constellation);

		tv_character = (TextView) findViewById(R.id.tv_character);
		tv_mentalage = (TextView) findViewById(R.id.tv_mentalage);
		tv_constellation = (TextView) findViewById(R.id.tv_constellation);

		// The title bar's left button only closes this screen, with no saving step.
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeft(R.drawable.btn_back_all);
		titleBar.setTitleText(getResources().getString(R.string.registered_complete));
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 注册监听
		registered_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingProgressDialog();
				// Registration needs all four fields plus the phone number and password from the
				// Intent.
				if (verifyNickName() && !StringUtils.isEmpty(userPhone) && !StringUtils.isEmpty(pwd)) {
					// A cached token is reused. Only when none is stored is a new one fetched
					// before calling register.
					if (TextUtils.isEmpty(UserUtil.readToken())) {
						//获取Token
						UserUtil.obtainToken(new UserUtil.TokenCallBack() {
							@Override
							public void onSuccessful(Object result) {
								register(result.toString());
							}

							@Override
							public void onFailure(Object result) {
								// result 为异常信息
								dismissLoadingProgressDialog();
							}
						});
					} else {
						register(UserUtil.readToken());
					}
				}

			}
		});

		// 输入框监听
		edit_nickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Repeats the handler's enable rule on every keystroke, using the text in the
				// field rather than the stored value, so the button reacts before any UPDATE_UI
				// message.
				if (StringUtil.isEmpty(s.toString())
						|| StringUtil.isEmpty(tv_character.getText().toString())
						|| StringUtil.isEmpty(tv_mentalage.getText().toString())
						|| StringUtil.isEmpty(tv_constellation.getText().toString())) {
					registered_login.setEnabled(false);
				} else {
					registered_login.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Returns false when any of the three labels is empty or shows editor_no_msg. The views are
	 * looked up again here rather than taken from the fields set in init.
	 */
	private Boolean empty() {
		tv_character = (TextView) findViewById(R.id.tv_character);
		tv_mentalage = (TextView) findViewById(R.id.tv_mentalage);
		tv_constellation = (TextView) findViewById(R.id.tv_constellation);
		if (tv_character.getText().equals(
				getResources().getString(R.string.editor_no_msg))
				|| tv_character.getText().equals(""))
			return false;
		if (tv_mentalage.getText().equals(
				getResources().getString(R.string.editor_no_msg))
				|| tv_mentalage.getText().equals(""))
			return false;
		if (tv_constellation.getText().equals(
				getResources().getString(R.string.editor_no_msg))
				|| tv_constellation.getText().equals(""))
			return false;
		return true;
	}

	/**
	 * 设置监听
	 */
	private void event() {
		rl_character.setOnClickListener(this);
		rl_mentalage.setOnClickListener(this);
		rl_constellation.setOnClickListener(this);
	}

	public void register(String token) {
		// Appending "" turns the Editable into a String. In the lines after it, appending "" turns
		// a null gender, mental age or constellation into the text "null". The other fields are
		// put in the map unchanged.
		String nickname = edit_nickname.getText() + "";
		Map<String, String> map = new HashMap<String, String>();
		UserInfo ui = UserUtil.readUserInfo();
		map.put("account_Loginname", userPhone);
		map.put("user_Password", pwd);
		map.put("user_Nickname", nickname);
		map.put("user_Gender", ui.getUser_Gender() + "");
		map.put("user_Mentalage", ui.getUser_Mentalage() + "");
		map.put("user_Constellation", ui.getUser_Constellation() + "");
		map.put("user_Hasbaby", ui.getUser_Hasbaby());
		map.put("user_Residenceid", ui.getUser_Residenceid());
		map.put("user_Industrytypeid", ui.getUser_Industrytypeid());
		map.put("user_Interesttypeids", ui.getUser_Interesttypeids());
		map.put("user_Socialstatustypeid", ui.getUser_Socialstatustypeid());
		map.put("user_Marriagetypeid", ui.getUser_Marriagetypeid());

		// The token goes in the query string, and the profile map goes as the post body.
		HttpService.post2(InitalNickNameActivity.this, "http://app.service.example/Mobile/user/Register?secure_tokenid="
				+ token, map, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {
				LogUtil.e(TAG, "register()->onHandle" + result.toString());

				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					if (jsonObject.getJSONObject("result")
							.getString("code").equals("10000")) {
						// 完成后删除其父所有activity
						ActivityControlUtil.finishRedundantActivities();
						// Clears the FIRST flag in SHARE_APP_TAG after the parent activities are
						// finished, so it is only set once registration succeeds.
						SharedPreferences setting = getSharedPreferences("SHARE_APP_TAG", 0);
						setting.edit().putBoolean("FIRST", false).commit();
						// The server's user record is the first element of result.value. Gson maps
						// it onto UserInfo, and that replaces the locally stored info.
						JSONObject jsonObject3 = jsonObject
								.getJSONObject("result").getJSONArray("value")
								.getJSONObject(0);
						UserInfo userInfo = new UserInfo();
						Gson gson = new Gson();
						userInfo = gson.fromJson(jsonObject3.toString(),
								UserInfo.class);
						UserUtil.saveUserInfo(userInfo);
						showMsg("注册成功！");
						showLoadingProgressDialog();
						// Fetches a new token on a separate thread and logs in with it. A token
						// failure here is ignored.
						new Thread(new Runnable() {
							@Override
							public void run() {
								UserUtil.obtainToken(new UserUtil.TokenCallBack() {
									@Override
									public void onSuccessful(Object result) {
										login(result.toString());

									}

									@Override
									public void onFailure(Object result) {
										// result 为异常信息
									}
								});
							}
						}).start();


					} else {
						showMsg("注册失败！");
					}
					dismissLoadingProgressDialog();
				} catch (Exception e) {
					// A missing key or malformed JSON lands here and is reported to the user as a
					// failed registration.
					e.printStackTrace();
					dismissLoadingProgressDialog();
					showMsg("注册失败！");
				}
			}

			@Override
			public void onFailure(Object result) {
				// A failed request closes the dialog, shows the failure text, and logs the
				// callback's result.
				dismissLoadingProgressDialog();
				showMsg("注册失败！");
				LogUtil.e(TAG, "register()->onFailure" + result.toString());
			}
		});
	}

	private Boolean verifyNickName() {
		try {
			// Checks the typed nickname and the three displayed labels. Any exception while
			// reading them counts as invalid.
			String pwd = edit_nickname.getText().toString();
			if (TextUtils.isEmpty(pwd)) {
				return false;
			}
			if (TextUtils.isEmpty(tv_character.getText().toString())) {
				return false;
			}
			if (TextUtils.isEmpty(tv_mentalage.getText().toString())) {
				return false;
			}
			if (TextUtils.isEmpty(tv_constellation.getText().toString())) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 登录
	 */
	private void login(String tokenid) {
		Map<String, String> map = new HashMap<String, String>();
		// The key is account_LoginName here, while register sends account_Loginname. The device id
		// and type are sent with the credentials.
		map.put("account_LoginName", userPhone);
		map.put("user_Password", pwd);
		map.put("secure_DeviceId", DeviceInfo.DEVICEID);
		map.put("deviceType", "android");
		HttpService.post2(
				this,
				"http://app.service.example/Mobile/user/loginUser?secure_tokenid=" + tokenid,
				map, new HttpService.DataCallback() {
					@Override
					public void onHandle(Object result) {
						LogUtil.e(TAG, "@login:" + result.toString());
						try {
							JSONObject jsonObject = new JSONObject(result.toString());
							// HttpErrCode.isCorrect decides success. register instead compares
							// result.code with "10000" directly.
							if (HttpErrCode.isCorrect(jsonObject)) {
								JSONObject obj = jsonObject.getJSONObject("result")
										.getJSONArray("value").getJSONObject(0);
								UserInfo userInfo = new UserInfo();
								Gson gson = new Gson();
								userInfo = gson.fromJson(obj.toString(), UserInfo.class);
								// The server record is saved with the password set on it, so later
								// reads of the stored user info include it.
								userInfo.setUser_pwd(pwd);
								UserUtil.saveUserInfo(userInfo);
								// 保存修改后的信息到服务器
								if (UserUtil.readTemporaryInfo().getUser_Gender() != null) {//取出之前填写的修改信息保存在服务器上面
									// Pending edits are detected by a non-null gender in the
									// temporary info. They are first merged through
									// updateUserInfo, then sent by editorSave with the same token,
									// and finally the temporary store is reset to an empty
									// UserInfo so they are not sent twice.
									UserUtil.updateUserInfo(UserUtil
											.readTemporaryInfo());
									editorSave(tokenid);
									UserUtil.saveTemporaryInfo(new UserInfo());
								}

								// The user id serves as both login ids. The response's top-level
								// tag string is the auth value given to the IM application.
								ZhuoXinImApplication.getInstance().setLoginInfo(userInfo.getUser_Id(), userInfo.getUser_Id(), jsonObject.getString("tag"));
								ZhuoXinImApplication.config.setUserName(userInfo.getUser_Nickname());
								ZhuoXinImApplication.config.setUserAvatar(userInfo.getTinyHeadImg());
								ZhuoXinImApplication.config.setUserIdentity(userInfo.getUser_Id());
								ZhuoXinImApplication.setCustId(userInfo.getUser_Id());
								ZhuoXinImApplication.setAuth(jsonObject.getString("tag"));
								PushServiceConn.getInstance(InitalNickNameActivity.this).startConn();

								// This screen finishes once MainActivity starts, so back does not
								// return to sign-up.
								Intent intent = new Intent(InitalNickNameActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
								showMsg(R.string.toast_login_succeed);
								dismissLoadingProgressDialog();
							} else {
								// Shows the server's error text. The user stays on this screen.
								dismissLoadingProgressDialog();
								Toast.makeText(InitalNickNameActivity.this,
										HttpErrCode.getErrInfo(jsonObject) + "", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							dismissLoadingProgressDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Object result) {
						dismissLoadingProgressDialog();
						showMsg(R.string.toast_login_err);
					}
				});
	}

	/**
	 * 保存
	 */
	public void editorSave(String token) {
		Map<String, String> map = new HashMap<String, String>();
		UserInfo ui = UserUtil.readUserInfo();
		// Every field is read from the stored user info after login and the temporary merge, so
		// the server gets the merged profile.
		map.put("user_Workstatustypeid", ui.getUser_Workstatustypeid());
		map.put("user_Industrytypeid", ui.getUser_Industrytypeid());
		map.put("user_Socialstatustypeid", ui.getUser_Socialstatustypeid());
		map.put("user_Interesttypeids", ui.getUser_Interesttypeids());
		map.put("user_Birthplaceid", ui.getUser_Birthplaceid());
		map.put("user_Residenceid", ui.getUser_Residenceid());
		map.put("user_Marriagetypeid", ui.getUser_Marriagetypeid());
		map.put("user_Hasbaby", ui.getUser_Hasbaby());
		map.put("user_Constellation", ui.getUser_Constellation());
		map.put("user_Mentalage", ui.getUser_Mentalage());
		map.put("user_Personalitytypeid", ui.getUser_Personalitytypeid());
		map.put("user_Gender", ui.getUser_Gender());
		map.put("user_Nickname", ui.getUser_Nickname());
		map.put("user_Birthdate", ui.getUser_Birthdate());

		// Its result never affects navigation. Success only logs and calls
		// MainActivity.setDefaultMeType.
		HttpService.post2(InitalNickNameActivity.this, "http://app.service.example/Mobile/user/UpdateMyInfo?secure_tokenid=" + token,
				map, new HttpService.DataCallback() {

					@Override
					public void onHandle(Object result) {
						try {
							JSONObject jsonObject = new JSONObject(result.toString());
							// A response without code 10000 is silently ignored, as is a failed
							// request below.
							if (jsonObject.getJSONObject("result")
									.getString("code").equals("10000")) {
								logMsg("保存成功");
								MainActivity.setDefaultMeType();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Object result) {
					}
				});

	}

	public File saveBitmap(String Gender) {
		Log.e(TAG, "保存图片");
		int image;
		String filepath;
		// Code "20" picks the female drawable. Every other value, null included, picks the male
		// one.
		if (Gender != null && Gender.equals("20")) {
			image = R.drawable.me_menu_icon_female;
			filepath = Environment.getExternalStorageDirectory() + "/meTome/" + "me_head_men" + ".png";
		} else {
			image = R.drawable.me_menu_icon_male;
			filepath = Environment.getExternalStorageDirectory() + "/meTome/" + "me_head_women" + ".png";
		}

		File f = new File(filepath);
		// mkdirs creates each missing directory down to the full path, the file name included. The
		// exists check then deletes that last entry, so createNewFile can make a plain file in a
		// parent folder that now exists.
		f.mkdirs();
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), image);
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			Log.i(TAG, "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The File is returned even if creating or writing it threw, since both exceptions are
		// only printed.
		return f;
	}

}
