/*
 * Lets the user report a contact. The contact's id arrives in the intent, the user picks one of
 * five report categories and types a reason, and the title-bar submit button sends both to
 * ContactsHandle.reportFriends. Tapping a category row calls updateSelectedType, which stores the
 * category number in spam_type_id and swaps the five check icons so that one shows as selected.
 * Submission needs non-empty text and a category other than 0, checked in that order. A loading
 * view is shown while the request runs and is hidden through myHandler when the callback returns;
 * on result code 2000 the server's message is toasted and the activity closes.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.invokeitems.contacts.ReportFriendsInvokItem;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 举报好友
 */
public class ReportContactsActivity extends Activity implements OnClickListener {
	/**
	 * Id of the contact being reported. onCreate replaces it with the "to_cust_id" intent extra,
	 * which is null when that extra is absent, and it is passed on as it is.
	 */
	private String to_cust_id = "";
	/**
	 * Chosen report category. 0 means none chosen yet, and 1 to 5 are set by updateSelectedType
	 * for harassment, erotic content, false information, advertising and other. reportContact
	 * refuses to send while it is 0.
	 */
	private int spam_type_id = 0;
	/**
	 * 输入内容
	 */
	private EditText editText;
	/**
	 * 骚扰信息布局
	 */
	private RelativeLayout harassMessage_layout;
	/**
	 * 色情布局
	 */
	private RelativeLayout eroticism_layout;
	/**
	 * 虚假信息布局
	 */
	private RelativeLayout falseMessage_layout;
	/**
	 * 广告或垃圾信息布局
	 */
	private RelativeLayout ad_layout;
	/**
	 * 其他布局
	 */
	private RelativeLayout others_layout;
	/**
	 * 编辑布局
	 */
	private RelativeLayout edit_layout;
	/**
	 * 是否选中色情
	 */
	private boolean is_eroticism_selected;
	/**
	 * 是否选中欺诈
	 */
	private boolean is_swindle_selected;
	/**
	 * 是否选中骚扰
	 */
	private boolean is_tort_selected;
	/**
	 * 是否选中广告
	 */
	private boolean is_ad_selected;
	/**
	 * 是否选中其他
	 */
	private boolean is_others_selected;
	/**
	 * 色情选中状态
	 */
	private ImageView eroticism_iv;
	/**
	 * 广告选中状态
	 */
	private ImageView ad_iv;
	/**
	 * 骚扰信息选中状态
	 */
	private ImageView harassMessage_iv;
	/**
	 * 虚假信息选中状态
	 */
	private ImageView falseMessage_iv;
	/**
	 * 其他选中状态
	 */
	private ImageView others_iv;
	/**
	 * 加载loading
	 */
	private View loading;
	/**
	 * Built during field initialisation on the UI thread, so messages posted from the network
	 * callbacks are handled there. What 0 hides the loading view; every other value is ignored.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application; onDestroy removes the same entry.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_report_contacts_layout);
		to_cust_id = getIntent().getStringExtra("to_cust_id");
		initView();
		initListener();
		// The keyboard is requested only after a short delay; see showSoftKeyboard.
		showSoftKeyboard();
	}

	private void initView() {
		loading = findViewById(R.id.loading);
		eroticism_iv = (ImageView) findViewById(R.id.eroticism_iv);
		ad_iv = (ImageView) findViewById(R.id.ad_iv);
		harassMessage_iv = (ImageView) findViewById(R.id.harass_message_iv);
		falseMessage_iv = (ImageView) findViewById(R.id.false_message_iv);
		others_iv = (ImageView) findViewById(R.id.others_iv);
		eroticism_layout = (RelativeLayout) findViewById(R.id.eroticism_layout);
		ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
		falseMessage_layout = (RelativeLayout) findViewById(R.id.false_message_layout);
		harassMessage_layout = (RelativeLayout) findViewById(R.id.harass_message_layout);
		edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
		others_layout = (RelativeLayout) findViewById(R.id.others_layout);
		editText = (EditText) findViewById(R.id.editText);
		((TextView) findViewById(R.id.title_right_tv)).setText("提交");
		((TextView) findViewById(R.id.title_textview)).setText("举报");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
	}

	private void initListener() {
		findViewById(R.id.back_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideSoftKeyboard();
						finish();
					}
				});
		// Submit button. Empty text is rejected here, before the category check inside
		// reportContact, so a user who has neither typed text nor chosen a category sees only the
		// text prompt.
		findViewById(R.id.title_right_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String content = editText.getText().toString();
						if (!TextUtils.isEmpty(content)) {
							reportContact(content, to_cust_id);
						} else {
							ZhuoXinImApplication.showToast("请输入举报内容");
						}
					}
				});
		// Category rows are routed to this activity's onClick, which maps each row id to a
		// category number.
		eroticism_layout.setOnClickListener(this);
		ad_layout.setOnClickListener(this);
		harassMessage_layout.setOnClickListener(this);
		falseMessage_layout.setOnClickListener(this);
		others_layout.setOnClickListener(this);
	}

	/**
	 * 举报
	 */
	private void reportContact(String content, String to_cust_id) {
		if (spam_type_id == 0) {
			ZhuoXinImApplication.showToast("请选择举报类型!");
		} else {
			// Shown here and hidden through myHandler in both callbacks, whatever the outcome.
			loading.setVisibility(View.VISIBLE);
			ContactsHandle.reportFriends(content, to_cust_id, spam_type_id,
					new OnCommonCallBack() {

						@Override
						public void onSuccess(Object result) {
							myHandler.sendEmptyMessage(0);
							ReportFriendsInvokItem.ReportFriendsInvokItemResult results = (ReportFriendsInvokItem.ReportFriendsInvokItemResult) result;
							// Only code 2000 counts as success. Any other code leaves the activity
							// open with the loading view hidden and no message shown.
							if (results.code == 2000) {
								ZhuoXinImApplication.showToast(results.message.dialog);
								hideSoftKeyboard();
								finish();
							}
						}

						@Override
						public void onFailed(String reason) {
							// Failure only clears the loading view. The reason is not shown, and
							// the user can submit again.
							myHandler.sendEmptyMessage(0);
						}
					});
		}
	}

	private void showSoftKeyboard() {
		// The request runs 100 ms later on the Timer's own thread, because during onCreate the
		// EditText is not yet attached to a window.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager m = (InputMethodManager) editText
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			};
		}, 100);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_right_layout) {
			String content = editText.getText().toString();
			if (is_eroticism_selected || is_ad_selected || is_swindle_selected
					|| is_tort_selected || is_others_selected) {
				if (TextUtils.isEmpty(content)) {
					ZhuoXinImApplication
							.showToast(getResources().getString(
									R.string.the_content_not_null));
				} else {
					updateSelectedType(1);
				}
			} else {
				ZhuoXinImApplication.showToast(getResources().getString(
						R.string.the_type_not_null));
			}
		} else if (id == R.id.harass_message_layout) {// 骚扰选中
			// Example: tapping the harassment row sets spam_type_id to 1 and shows only
			// harassMessage_iv as selected.
			updateSelectedType(1);
		} else if (id == R.id.eroticism_layout) { // 情色选中
			updateSelectedType(2);
		} else if (id == R.id.false_message_layout) {// 虚假信息选中
			updateSelectedType(3);
		} else if (id == R.id.ad_layout) {// 广告或垃圾信息选中
			updateSelectedType(4);
		} else if (id == R.id.others_layout) {// 其他
			updateSelectedType(5);
		}
	}

	/**
	 * 更新选择的类型
	 * 
	 * @param type
	 */
	private void updateSelectedType(int type) {
		// Stored before the icons change, so the number reportContact sends matches the last
		// tapped row. A type outside 1 to 5 is still stored but leaves the icons unchanged.
		spam_type_id = type;
		if (type == 1) {
			harassMessage_iv.setImageResource(R.drawable.selected_user); // 骚扰
			eroticism_iv.setImageResource(R.drawable.not_selected_user); // 色情
			falseMessage_iv.setImageResource(R.drawable.not_selected_user);// 虚假信息
			ad_iv.setImageResource(R.drawable.not_selected_user);// 广告
			others_iv.setImageResource(R.drawable.not_selected_user);// 其他

		} else if (type == 2) {
			harassMessage_iv.setImageResource(R.drawable.not_selected_user);
			eroticism_iv.setImageResource(R.drawable.selected_user);
			falseMessage_iv.setImageResource(R.drawable.not_selected_user);
			ad_iv.setImageResource(R.drawable.not_selected_user);// 广告
			others_iv.setImageResource(R.drawable.not_selected_user);// 其他
		} else if (type == 3) {
			harassMessage_iv.setImageResource(R.drawable.not_selected_user);
			eroticism_iv.setImageResource(R.drawable.not_selected_user);
			falseMessage_iv.setImageResource(R.drawable.selected_user);
			ad_iv.setImageResource(R.drawable.not_selected_user);// 广告
			others_iv.setImageResource(R.drawable.not_selected_user);// 其他
		} else if (type == 4) {
			harassMessage_iv.setImageResource(R.drawable.not_selected_user);
			eroticism_iv.setImageResource(R.drawable.not_selected_user);
			falseMessage_iv.setImageResource(R.drawable.not_selected_user);
			ad_iv.setImageResource(R.drawable.selected_user);// 广告
			others_iv.setImageResource(R.drawable.not_selected_user);// 其他
		} else if (type == 5) {
			harassMessage_iv.setImageResource(R.drawable.not_selected_user);
			eroticism_iv.setImageResource(R.drawable.not_selected_user);
			falseMessage_iv.setImageResource(R.drawable.not_selected_user);
			ad_iv.setImageResource(R.drawable.not_selected_user);// 广告
			others_iv.setImageResource(R.drawable.selected_user);// 其他
		}
	}

	/**
	 * 关闭软键盘
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		try {
			// Blocks the calling thread for 20 ms after the hide request. Callers run finish()
			// only after this returns, and an interrupt just prints the stack trace.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard is hidden after super.onBackPressed(), which by default has already started
		// finishing the activity.
		hideSoftKeyboard();
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
