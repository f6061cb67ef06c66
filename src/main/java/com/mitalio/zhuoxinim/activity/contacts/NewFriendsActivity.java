/*
 * Shows the locally stored incoming friend requests and lets the user accept or delete them.
 * onCreate builds the views, then loads every request from FriendsRequestManager into a
 * FriendListAdapter. onResume reloads that list each time the screen returns. Each row's button
 * posts to one of two server endpoints, chosen by request_type. On a correct reply the row's
 * request is marked "Accepted", written back to the store, and RelationChangeActivity is opened. A
 * long press on a row opens a one-item dialog that deletes the request from the store and rebuilds
 * the list.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvotor.adapter.AlvoTorAdapter;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.FriendDetailActivity;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.way.client.utils.DateUtils;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.database.FriendDB;
import com.mitalio.zhuoxinim.database.FriendsRequestManager;
import com.mitalio.zhuoxinim.entities.UserRequestEntity;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.invokeitems.contacts.AcceptFriendInvokeItem;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsActivity extends Activity {
	/**
	 * Created by renderRequest during onCreate; onResume and addToFriend call setData on it, so
	 * both depend on that first render having set it.
	 */
	FriendListAdapter adapter;

	private ListView new_friends_list;
	private FriendsRequestManager mFriendsRequestManager = new FriendsRequestManager();
	private TitleBarView mTitleBarView;
	/**
	 * Record that addToFriend marks "Accepted" and saves after a successful accept; it starts as a
	 * new UserRequestEntity and this class never assigns another one.
	 */
	private UserRequestEntity requestEntity = new UserRequestEntity();
	private View loading;
	/**
	 * Created with the no-argument constructor while the activity is built, so it runs on the main
	 * thread. HTTP callbacks send message 0 here to hide the loading view from the UI thread; any
	 * other message is ignored.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.config.setIsNewFriend(0);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_new_friends_layout);
		// initView must run first, because initLisenter and renderRequest both use the views it
		// looks up.
		initView();
		initLisenter();
		renderRequest();
	}

	private void initView() {
		loading = findViewById(R.id.loading);
		mTitleBarView = (TitleBarView) findViewById(R.id.titleBar);
		mTitleBarView.setCommonTitle(0,0,4);
		mTitleBarView.setBtnLeft(R.drawable.btn_back_all);
		mTitleBarView.setTitleText("新的朋友");
		new_friends_list = (ListView) findViewById(R.id.new_friends_list);
	}

	private void initLisenter() {
		mTitleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NewFriendsActivity.this.finish();
			}
		});
		new_friends_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		// Returning true consumes the long press, so the row's ordinary click listener does not
		// also fire.
		new_friends_list.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The entity comes from the list's adapter at the pressed position, which
						// is the same object the row displays.
						UserRequestEntity user = (UserRequestEntity) arg0
								.getAdapter().getItem(arg2);
						deleteDialog(user);
						return true;
					}
				});
	}

	/**
	 * Replaces the adapter with a new one built from a fresh queryAll. Any exception from the
	 * query or adapter setup is swallowed into a toast, and the list keeps whatever adapter it had
	 * before.
	 */
	public void renderRequest() {

		try {
			ArrayList<UserRequestEntity> requests = mFriendsRequestManager
					.queryAll();
			adapter = new FriendListAdapter(this, requests);
			new_friends_list.setAdapter(adapter);
		} catch (Exception e) {
			ZhuoXinImApplication.showToast("没有新朋友");
		}
	}

	/**
	 * Shows the loading view, then queues an AcceptFriendInvokeItem on the shared HTTP queue with
	 * the notice id turned into text (for example 42 becomes "42"). Request type 0 is passed to
	 * the task unchanged.
	 */
	private void addToFriend(long notice_id) {
		loading.setVisibility(View.VISIBLE);
		AcceptFriendInvokeItem acceptItem = new AcceptFriendInvokeItem(
				notice_id + "");
		HttpRequestAsyncTaskQueue
				.getInstance()
				.AddTask(
						new HttpTextAsyncTask(
								acceptItem)
								.SetRequestType(0),
						new OnHttpRequestTextListener() {

							@Override
							public void OnSuccess(HttpInvokeItem item,
									boolean arg1, String arg2) {
								// The loading view is hidden before the result code is checked, so
								// it disappears on both success and error replies.
								myHandler.sendEmptyMessage(0);
								AcceptFriendInvokeItem.AcceptFriendResult result = ((AcceptFriendInvokeItem) item)
										.getOutput();
								// Only code 2000 counts as success. Any other code shows the
								// server's dialog text if it is present, and otherwise the generic
								// add-failed string.
								if (result.code == 2000) {
									// The returned friend is written to FriendDB only when it
									// carries a non-null, non-empty custId.
									if (result.friend != null) {
										if (result.friend.custId != null
												&& !result.friend.custId
														.equals("")) {
											FriendDB.updateFriend(result.friend);
										}
									}
									try {
										if (requestEntity != null) {
											requestEntity.request_status = "Accepted";
											mFriendsRequestManager.updateRequest(requestEntity);
										}
										com.alnemex.zx.metome.MyApplication.IS_CHECK_CUST_STATUS = false;
										// After the saved status change, the list is reloaded from
										// the store. A broadcast with action
										// "class.add.friend.action" then goes to any receiver
										// registered for it.
										adapter.setData(mFriendsRequestManager
												.queryAll());
										Intent intent = new Intent(
												"class.add.friend.action");
										sendBroadcast(intent);
										ZhuoXinImApplication
												.showToast(getResources()
														.getString(
																R.string.add_friend_succeed));
									} catch (ParseException e) {
									}
									
								} else {
									if (result.message != null
											&& !TextUtils.isEmpty(result.message.dialog)) {
										ZhuoXinImApplication
												.showToast(result.message.dialog);
									} else {
										ZhuoXinImApplication.showToast(NewFriendsActivity.this .getResources() .getString( R.string.add_friend_failed));
									}
								}
							}

							@Override
							public void OnProgress(long arg0, long arg1) {
							}

							@Override
							public void OnFail(boolean arg0, String arg1) {
								// Once the activity is finishing, the failure is dropped, so no
								// toast or handler message is produced after the screen closes.
								if (NewFriendsActivity.this
										.isFinishing()) {
									return;
								}
								myHandler.sendEmptyMessage(0);
								ZhuoXinImApplication.showToast(getResources()
										.getString(R.string.add_friend_failed));
							}

						});
	}

	/**
	 * Builds a MyDialog whose content is a ListView with a single entry, the delete text. The
	 * title is the requester's name, or the generic action title when the name is null or empty.
	 */
	private void deleteDialog(final UserRequestEntity user) {
		final MyDialog.Builder dlg;
		String[] delete_text = { ZhuoXinImApplication.getAppContext()
				.getResources().getString(R.string.delete_msg) };
		dlg = new MyDialog.Builder(this);
		ListView menus = new ListView(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		menus.setLayoutParams(params);
		menus.setTag(delete_text);
		menus.setAdapter(new ArrayAdapter<String>(ZhuoXinImApplication
				.getAppContext(), R.layout.custom_contenxt_menu_item,
				delete_text));
		dlg.setListView(menus);
		dlg.setMessage("");
		if (!TextUtils.isEmpty(user.from_cust_name)) {
			dlg.setTitle(user.from_cust_name);
		} else {
			dlg.setTitle(R.string.action_dialog_title);
		}
		dlg.create().show();
		// The listener is attached after show(); it still works because it is set on the same
		// ListView the dialog holds. Position 0, the only entry, deletes by the request's _id. Any
		// tap dismisses the dialog.
		menus.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				case 0:
					deleteRequset(user._id);
					break;
				}
				dlg.getDialog().dismiss();
			}
		});

	}

	/**
	 * If deleteRequest reports success, the whole adapter is rebuilt through renderRequest. If it
	 * returns false, the list is left as it was and a failure toast is shown.
	 */
	private void deleteRequset(int _id) {
		if (mFriendsRequestManager.deleteRequest(_id)) {
			renderRequest();
		} else {
			ZhuoXinImApplication.showToast("删除消息失败");
		}
	}

	/**
	 * Resets the application's notification counter and cancels notification id 2. It then reloads
	 * the list from the store, so the rows match the database every time the screen comes back to
	 * the front.
	 */
	@Override
	protected void onResume() {
		ZhuoXinImApplication.notification_sum = 0;
		NotificationManager notificationManager = (NotificationManager) ZhuoXinImApplication
				.getAppContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2);
		adapter.setData(mFriendsRequestManager.queryAll());
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate, so the application's activity list drops this
		// screen when it is destroyed.
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

	/**
	 * Holds a reference to the request list rather than a copy. setData swaps the reference and
	 * redraws, and getItemId is simply the row position.
	 */
	class FriendListAdapter extends AlvoTorAdapter {
		LayoutInflater inflater;
		ArrayList<UserRequestEntity> _requset;
		Activity _activity;

		public FriendListAdapter(Activity activity,
				ArrayList<UserRequestEntity> requset) {
			inflater = LayoutInflater.from(activity);
			_requset = requset;
			_activity = activity;
		}

		public void setData(ArrayList<UserRequestEntity> requset) {
			_requset = requset;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _requset.size();
		}

		@Override
		public UserRequestEntity getItem(int arg0) {
			return _requset.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are reused through the ViewHolder kept in the tag, so each call must reset every
		 * view state it sets. This is why both branches of each visibility and label choice are
		 * written out.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.new_friends_list_item,
						null);
				holder.userName = (TextView) convertView
						.findViewById(R.id.request_name);
				holder.userIcon = (CircleImageView) convertView
						.findViewById(R.id.request_avatar);
				holder.addFriend = (Button) convertView
						.findViewById(R.id.add_friend);
				holder.added = (TextView) convertView.findViewById(R.id.added);
				holder.content = (TextView) convertView
						.findViewById(R.id.request_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserRequestEntity requset = _requset.get(position);
			// Type "28" gets the add label; every other type gets the accept-apply label.
			if (requset.request_type.equals("28")) {

				holder.addFriend.setText(NewFriendsActivity.this.getResources()
						.getString(R.string.add));
			} else {
				holder.addFriend.setText(NewFriendsActivity.this.getResources()
						.getString(R.string.accept_friend_apply));
			}
			// Only status "created" shows the action button. Any other status, including
			// "Accepted", shows the added label instead.
			if (requset.request_status.equals("created")) {
				holder.added.setVisibility(View.GONE);
				holder.addFriend.setVisibility(View.VISIBLE);
			} else {
				holder.added.setVisibility(View.VISIBLE);
				holder.addFriend.setVisibility(View.GONE);
			}
			holder.userName.setText(requset.from_cust_name);
			holder.content.setText(requset.content);
			// The avatar is first shown from image_path, or the default drawable when the path is
			// empty. FixedSizeImage.show then loads into the same view from a URL built from the
			// sender id, the small image type and DateUtils.getHour().
			if (!TextUtils.isEmpty(requset.image_path)) {
				ImageLoader.getInstance().displayImage(requset.image_path,
						holder.userIcon);
			} else {
				holder.userIcon.setImageDrawable(NewFriendsActivity.this
						.getResources().getDrawable(R.drawable.default_avatar));
			}
			String avatar_path = Utils.getAvatarUrl(ModuleType.PERSONAL, ""
					+ requset.from_cust_id, ImageType.IAMGE_SMALL,
					"" + DateUtils.getHour());
			FixedSizeImage.show(holder.userIcon, 500, avatar_path);

			// Captured by the click callbacks below, so a server reply can switch this row's
			// button and label.
			final ViewHolder holder1=holder;
			// Tapping the avatar opens FriendDetailActivity, passing the sender's id as a string
			// under "cust_id".
			holder.userIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NewFriendsActivity.this,
							FriendDetailActivity.class);
					intent.putExtra("cust_id", String.valueOf(requset.from_cust_id));
					startActivity(intent);
				}
			});
			// "101" is an intimate friend request, "8" a regular friend request
			holder.addFriend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled before posting to block repeat taps. Types other than
					// "101" and "8" do nothing on tap.
					if (requset.request_type.equals("101")) {
						holder1.addFriend.setEnabled(false);
						// The form sends the sender's id and agree=1. The session token from
						// UserUtil is added to the URL as the secure_tokenid query parameter.
						Map<String, String> map2 = new HashMap<>();
						map2.put("frelation_frienduserid", requset.from_cust_id+"");
						map2.put("agree", "1");
						Log.e("UserUtil",
								"https://api.service.example/Mobile/friend/reponseIntimateFriendRequest");
						HttpService.post2(NewFriendsActivity.this, "https://api.service.example/Mobile/friend/reponseIntimateFriendRequest"
								+ "?secure_tokenid="
								+ UserUtil.readToken(), map2,new HttpService.DataCallback() {

							@Override
							public void onHandle(Object result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result.toString());
									// HttpErrCode.isCorrect decides success. On success the row
									// switches to the added label in place, without reloading the
									// list, and RelationChangeActivity opens with user_id and
									// friend_relation=true.
									if (HttpErrCode
											.isCorrect(jsonObject)) {
										Toast.makeText(
												NewFriendsActivity.this,
												"添加亲密好友成功",
												Toast.LENGTH_SHORT)
												.show();
										requset.request_status = "Accepted";
										mFriendsRequestManager
												.updateRequest(requset);
										holder1.added
												.setVisibility(View.VISIBLE);
										holder1.addFriend
												.setVisibility(View.GONE);

										Intent intent = new Intent(
												NewFriendsActivity.this,
												RelationChangeActivity.class);
										intent.putExtra("user_id",
												 requset.from_cust_id+"");
										intent.putExtra(
												"friend_relation",
												true);
										startActivity(intent);

									} else {
										Toast.makeText(
												NewFriendsActivity.this,
												"添加亲密好友失败",
												Toast.LENGTH_SHORT)
												.show();

										holder1.added
												.setVisibility(View.GONE);
										holder1.addFriend
												.setVisibility(View.VISIBLE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Object result) {
								Toast.makeText(NewFriendsActivity.this,
										 "网络错误，请重试",
										Toast.LENGTH_SHORT)
										.show();

								// After a network failure the button is enabled again, so the user
								// can retry.
								holder1.addFriend.setEnabled(true);
							}
						});




					}else if (requset.request_type.equals("8")) {
						holder1.addFriend.setEnabled(false);

						// The form sends the sender's id, the request's notice id, and fixed
						// values for frelationType and frelation_intimate.
						Map<String, String> map = new HashMap<>();
						map.put("frelation_Frienduserids",requset.from_cust_id+"");
						map.put("frelationType", "true");
						map.put("notice_id", requset.notice_id+"");
						map.put("frelation_intimate", 10+"");
						HttpService.post2(NewFriendsActivity.this, "https://api.service.example/Mobile/friend/mutualAddFriend"
								+ "?secure_tokenid="
								+ UserUtil.readToken(), map,new HttpService.DataCallback() {

							@Override
							public void onHandle(Object result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result.toString());
									if (HttpErrCode
											.isCorrect(jsonObject)) {
										Toast.makeText(
												NewFriendsActivity.this,
												"添加好友成功",
												Toast.LENGTH_SHORT)
												.show();
										// Changes the entity held in _requset itself, so later
										// redraws of this row show the added label without a new
										// query.
										requset.request_status = "Accepted";
										mFriendsRequestManager
												.updateRequest(requset);
										holder1.added
												.setVisibility(View.VISIBLE);
										holder1.addFriend
												.setVisibility(View.GONE);

										Intent intent = new Intent(
												NewFriendsActivity.this,
												RelationChangeActivity.class);
										intent.putExtra("user_id",
												 requset.from_cust_id+"");
										intent.putExtra(
												"friend_relation",
												true);
										startActivity(intent);

									} else {
										Toast.makeText(
												NewFriendsActivity.this,
												"添加好友失败",
												Toast.LENGTH_SHORT)
												.show();

										holder1.added
												.setVisibility(View.GONE);
										holder1.addFriend
												.setVisibility(View.VISIBLE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Object result) {
								Toast.makeText(NewFriendsActivity.this,
										 "网络错误，请重试",
										Toast.LENGTH_SHORT)
										.show();

								// The button is made visible and enabled again, so the user can
								// retry after a network error.
								holder1.addFriend.setVisibility(View.VISIBLE);
								holder1.addFriend.setEnabled(true);
							}
						});




					}

				}
			});
			return convertView;
		}

		/**
		 * Caches the views found once per inflated row, so recycled rows skip repeated
		 * findViewById calls.
		 */
		class ViewHolder {
			TextView friend_school_tv;
			TextView userName;
			TextView added;
			CircleImageView userIcon;
			Button addFriend;
			TextView content;
		}

	}

}
