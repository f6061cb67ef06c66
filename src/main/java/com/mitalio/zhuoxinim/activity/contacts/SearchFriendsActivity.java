/*
 * Searches for users by phone number. The title-bar button takes the typed number, and
 * searchFriendsByPhoneNum queues an HTTP request built from a SearchFriendsByPhoneNumInvokeItem.
 * While the request runs, the loading view is shown and the empty-result view is hidden. myHandler
 * hides the loading view on message 0 and reveals the empty-result view on message 1. A 2000 code
 * with at least one user opens FriendsListActivity with the user list and closes this screen;
 * other codes toast the server's message.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.invokeitems.contacts.SearchFriendsByPhoneNumInvokeItem;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索好友
 */
public class SearchFriendsActivity extends Activity {
	/**
	 * 缺省信息
	 */
	private LinearLayout no_data;
	/**
	 * 输入手机号
	 */
	private EditText search_phone_edit;
	/**
	 * 加载loading
	 */
	private View loading;
	/**
	 * Created on the UI thread during field initialisation, so messages sent from the request
	 * callbacks update views there: 0 hides loading, and 1 shows no_data.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (no_data != null) {
					no_data.setVisibility(View.VISIBLE);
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
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_search_friends_layout);
		initView();
		initLinsenter();
		showSoftKeyboard();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("添加朋友");
		((TextView) findViewById(R.id.title_right_tv)).setText("搜索");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		search_phone_edit = (EditText) findViewById(R.id.search_phone_edit);
		loading = findViewById(R.id.loading);
		no_data = (LinearLayout) findViewById(R.id.no_data);
	}

	private void initLinsenter() {
		findViewById(R.id.back_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						hideSoftKeyboard();
					}
				});

		findViewById(R.id.title_right_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String phoneNum = search_phone_edit.getText()
								.toString();
						// Empty input never reaches the network. Otherwise the number is sent
						// exactly as typed, with no format check.
						if (!TextUtils.isEmpty(phoneNum)) {
							searchFriendsByPhoneNum(phoneNum);
						} else {
							ZhuoXinImApplication.showToast("请输入手机号!");
						}
					}
				});
	}

	/**
	 * 通过手机号搜索好友
	 * 
	 * @param phoneNum
	 */
	private void searchFriendsByPhoneNum(String phoneNum) {
		loading.setVisibility(View.VISIBLE);
		// Clears any earlier "no result" view before a new search starts.
		no_data.setVisibility(View.GONE);
		SearchFriendsByPhoneNumInvokeItem item = new SearchFriendsByPhoneNumInvokeItem(
				phoneNum, 1);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4),
				new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item,
							boolean isCache, String cacheFilePath) {
						myHandler.sendEmptyMessage(0);
						SearchFriendsByPhoneNumInvokeItem.SearchFriendsByPhoneNumInvokeItemResult result = ((SearchFriendsByPhoneNumInvokeItem) item)
								.getOutput();
						if (result.code == 2000) {
							// Example: a 2000 response with a null or empty users list falls
							// through to message 1 and shows no_data. One or more users are handed
							// to FriendsListActivity under the "result" extra.
							if (result.users != null && result.users.size() >= 1) {
								Intent intent = new Intent(
										SearchFriendsActivity.this,
										FriendsListActivity.class);
								intent.putExtra("result", result.users);
								startActivity(intent);
								// This screen finishes once the list screen has started, so going
								// back from the list does not return here.
								finish();
								hideSoftKeyboard();
							} else {
								myHandler.sendEmptyMessage(1);
							}
						} else {
							ZhuoXinImApplication.showToast(result.message.dialog);
						}
					}

					@Override
					public void OnProgress(long total_bytes,
							long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						// Failure hides the loading view only; nothing is shown to the user.
						myHandler.sendEmptyMessage(0);
					}
				});

	}

	/**
	 * 开启软键盘
	 */
	private void showSoftKeyboard() {
		// Delayed 100 ms on a Timer thread, because the EditText is not yet attached to a window
		// during onCreate.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager m = (InputMethodManager) search_phone_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(search_phone_edit,
						InputMethodManager.SHOW_FORCED);
			};
		}, 100);
	}

	/**
	 * 关闭软键盘
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_phone_edit.getWindowToken(), 0);
		try {
			// Pauses the calling thread for 20 ms after the hide request, then returns.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Unlike the title-bar back button, this path does not call hideSoftKeyboard.
		super.onBackPressed();
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
