/*
 * Shows another user's profile, fetched by an id passed as the "cust_id" extra. Its buttons lead
 * to chat, relation change or delayed messages. Each onResume gets a token, stored or freshly
 * obtained, and calls getFriends. getFriends posts the AES-encrypted id, parses the first value of
 * the reply into friendinfo and hands it to setViewData. The click handlers read the shared
 * friendinfo and its relation value, treating a missing profile or relation as 0. At 5 or above
 * they offer friend actions, and below 5 they offer adding a friend.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;
import com.alnemex.zx.metome.refactorings.activities.delaymsg.InitDelayMsgActivity;
import com.alnemex.zx.metome.utils.AESOperator;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.GuideViewUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailActivity extends CoreActivity {
	private TitleBarView title_bar;
	private TextView user_hobby;
	private TextView user_name;
	private TextView user_gender;
	private TextView user_cons;
	private TextView user_time;
	private TextView user_local;
	private TextView user_industry;
	private CircleImageView user_icon;

	/**
	 * Raw id from the launching Intent; it is the chat id and, encrypted, the lookup key for the
	 * profile request.
	 */
	private String friend_userid;

	private LinearLayout addCloseFriend;
	private String intimatelevel;
	private GuideViewUtil mGuideViewUtil;

	/**
	 * These three fields are assigned by FriendDetailActivity$$ViewInjector.inject, not by
	 * findViewById below.
	 */
	@InjectView(R.id.user_relation)
	TextView userRelation;
	@InjectView(R.id.send_msg)
	TextView sendMsg;
	@InjectView(R.id.add_friend)
	TextView addFriend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);

		// The dialog stays up until getFriends or setViewData dismisses it.
		showLoadingProgressDialog();
		Intent intent = getIntent();
		friend_userid = intent.getStringExtra("cust_id");
		intimatelevel = intent.getStringExtra("intimatelevel");
		// An empty id only asks the activity to close; finish does not return from onCreate, so
		// view setup still runs.
		if (StringUtils.isEmpty(friend_userid)) {
			finish();
		}
		initViews();
		initListener();

	}
	/**
	 * Null until the first successful profile reply; every handler that reads it first maps null
	 * to a relation of 0 or returns early.
	 */
	private FriendListEntity.FriendEntity friendinfo;

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume rather than once. A change made in RelationChangeActivity
		// therefore shows when the user comes back.
		String token = UserUtil.readToken();
		if(TextUtils.isEmpty(token)) {
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {
				@Override
				public void onSuccessful(Object result) {
					getFriends(result.toString());
				}

				@Override
				public void onFailure(Object result) {

				}
			});
		}else {
			getFriends(token);
		}
	}
	private void initViews() {
		user_icon = (CircleImageView) findViewById(R.id.user_icon);
		user_name = (TextView) findViewById(R.id.user_name);
		user_gender = (TextView) findViewById(R.id.user_gender);
		user_cons = (TextView) findViewById(R.id.user_constellation);
		user_time = (TextView) findViewById(R.id.user_times);
		user_hobby = (TextView) findViewById(R.id.user_hobby);
		user_local = (TextView) findViewById(R.id.user_living_place);
		user_industry = (TextView) findViewById(R.id.user_industry);
		title_bar = (TitleBarView) findViewById(R.id.title_bar);
		title_bar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		title_bar.setTitleText("好友资料");
		title_bar.setBtnLeft(R.drawable.btn_back_all);
		title_bar
				.setBtnLeftOnclickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						finish();
					}
				});

		userRelation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//修改关系
				Intent my_intent = new Intent(FriendDetailActivity.this,
						RelationChangeActivity.class);
				my_intent.putExtra("user_id", friend_userid);
				// Sends true only at relation 5 or above. A null friendinfo becomes "0" and sends
				// false, and a relation of "7" sends true.
				my_intent.putExtra("friend_relation",
						Integer.parseInt(friendinfo == null?"0":friendinfo.getFriend_relation()) >= 5);
				startActivity(my_intent);

			}
		});
	}

	private void deleteFriend(String token,int friend_userid){


		Map<String,String> map= new HashMap<>();
		map.put("frelation_Frienduserid",""+friend_userid);
		HttpService.post2(this, "http://api.sample-host.example/Mobile/friend/Remove?secure_tokenid=" + token, map, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {
				try {
					JSONObject json=new JSONObject(result.toString());
					if(json.getJSONObject("result").getString("code").equals("10000")){
						Toast.makeText(FriendDetailActivity.this,"好友操作成功",Toast.LENGTH_SHORT).show();
						setResult(101);
						finish();
					}else{
						Toast.makeText(FriendDetailActivity.this,"好友操作失败，请重试",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Object result) {
				Toast.makeText(FriendDetailActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initListener() {
		sendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users without stored user info or id are sent to login. Logged-in users tap with
				// no effect until the profile has loaded.
				if (UserUtil.readUserInfo() != null
						&& UserUtil.readUserInfo().getUser_Id() != null) {

					if (friendinfo == null) {
						return;
					}
					Intent sendmsg = new Intent(FriendDetailActivity.this,
							MessageListActivity.class);

					// The chat screen gets the raw id, the nickname and the relation string as
					// loaded, unconverted.
					sendmsg.putExtra("chatType", "1");
					sendmsg.putExtra("chat_id", friend_userid);
					sendmsg.putExtra("stranger_name",
							friendinfo.getUser_Nickname());
					sendmsg.putExtra("friendRelation",
							friendinfo.getFriend_relation());
					startActivity(sendmsg);
				} else {
					Intent tologin = new Intent(FriendDetailActivity.this,
							LoginActivity.class);
					startActivity(tologin);
				}
			}
		});

		addFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserUtil.readUserInfo() != null
						&& UserUtil.readUserInfo().getUser_Id() != null) {
					// Relation below 5, including no profile or a null relation (treated as 0),
					// opens RelationChangeActivity. Otherwise it opens InitDelayMsgActivity. For
					// example, "3" opens the relation screen. In the else branch friendinfo is
					// known to be non-null, since null maps to 0.
					if (Integer
							.parseInt(friendinfo == null || friendinfo.getFriend_relation() == null ? "0" : friendinfo
									.getFriend_relation()) < 5) {
						Intent my_intent = new Intent(
								FriendDetailActivity.this,
								RelationChangeActivity.class);
						my_intent.putExtra("user_id", friend_userid);
						startActivity(my_intent);
					} else {
						Intent sendmsg = new Intent(
								FriendDetailActivity.this,
								InitDelayMsgActivity.class);
						sendmsg.putExtra("chatType", "1");
						sendmsg.putExtra("chat_id", friend_userid);
						sendmsg.putExtra("stranger_name",
								friendinfo.getUser_Nickname());
						startActivity(sendmsg);
					}
				} else {
					Intent send_Re_Intent = new Intent(
							FriendDetailActivity.this, LoginActivity.class);
					startActivity(send_Re_Intent);
				}
			}
		});
	}

	// 发送好友添加请求
	private void addFriend(String token,int id) {
		Map<String,String> map= new HashMap<>();
		map.put("frelation_FrienduserId",""+id);
		HttpService.post2(this, "http://api.sample-host.example/Mobile/friend/SaveTempFriend?secure_tokenid=" + token, map, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {
				try {
					JSONObject json=new JSONObject(result.toString());
					if(json.getJSONObject("result").getString("code").equals("10000")){
						Toast.makeText(FriendDetailActivity.this,"发送好友请求成功！",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(FriendDetailActivity.this,"发送好友请求失败！",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Object result) {
				Toast.makeText(FriendDetailActivity.this,"发送好友请求失败！",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Encrypts the id, posts it and, on result code "10000", parses result.value[0] with Gson into
	 * friendinfo. It then fills the views.
	 */
	private void getFriends(String token) {
		Map<String,String> map= new HashMap<>();
		try {
			// If encryption throws, the key is left out of the map and the request is still
			// posted.
			String enString= AESOperator.getInstance().encrypt(""+friend_userid);
			map.put("user_encryptedid",enString);
		} catch (Exception e) {
			dismissLoadingProgressDialog();
			e.printStackTrace();
		}
		// Shown again here because getFriends runs on every resume, after onCreate's dialog has
		// been dismissed.
		showLoadingProgressDialog();
		HttpService.post2(this, "http://api.sample-host.example/Mobile//friend/getUserInfo_WithEncryptedId?secure_tokenid=" + token, map, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result){
				Log.e("result",">>>>>"+result.toString());
				try {
					JSONObject jsonObject= new JSONObject(result.toString());
					// Any other code leaves friendinfo and the views unchanged; the dialog is
					// still dismissed below.
					if(jsonObject.getJSONObject("result").getString("code").equals("10000")){
						JSONObject jo= jsonObject.getJSONObject("result").getJSONArray("value").getJSONObject(0);
						Gson gs=new Gson();
						friendinfo=gs.fromJson(jo.toString(),FriendListEntity.FriendEntity.class);
						setViewData(friendinfo);
					}
				} catch (JSONException e) {
					dismissLoadingProgressDialog();
					e.printStackTrace();
				}
				// Runs after success, a non-matching code and a JSON error alike, so the dialog
				// always closes once a reply arrives.
				dismissLoadingProgressDialog();
			}

			@Override
			public void onFailure(Object result) {
				dismissLoadingProgressDialog();
			}
		});
	}


	private void setViewData(FriendListEntity.FriendEntity friendinfo) {
		// A non-empty tiny image URL is loaded. Otherwise gender 10 and 20 pick the two default
		// avatars, and any other value falls back to the first.
		if (friendinfo.getTinyHeadImg() != null&& !friendinfo.getTinyHeadImg().isEmpty()) {
			ImageLoader.getInstance().displayImage(friendinfo.getTinyHeadImg(), user_icon);
		} else {
			if (friendinfo.getUser_Gender() == 10) {
				user_icon.setImageResource(R.drawable.img_avatarman_default);
			} else if (friendinfo.getUser_Gender() == 20) {
				user_icon.setImageResource(R.drawable.img_avatarwoman_default);
			} else {
				user_icon.setImageResource(R.drawable.img_avatarman_default);
			}

		}

		// This sets the same threshold the click handlers use. At 5 or above the two buttons get
		// the friend labels and the relation view shows; below it, the relation view is hidden.
		if (Integer.parseInt(friendinfo.getFriend_relation()==null?"0":friendinfo.getFriend_relation()) >= 5) {
			//好友
			addFriend.setText(R.string.delay_msg_text);
			sendMsg.setText("发送消息");
			userRelation.setVisibility(View.VISIBLE);
		} else {
			sendMsg.setText("发送临时消息");
			addFriend.setText("加为好友");
			userRelation.setVisibility(View.GONE);
		}

			// Always non-null here because the earlier lines already read from friendinfo, so the
			// relation text comes from BaseUtil.conversionRelation.
			userRelation.setText(friendinfo!=null?BaseUtil.conversionRelation(friendinfo.getFrelation_intimate()):"朋友");

		user_name.setText(friendinfo.getUser_Nickname());
		// Gender 0 and 10 both show 男, and any other nonzero value shows 女.
		user_gender
				.setText(friendinfo.getUser_Gender() != 0 ? (friendinfo.getUser_Gender() == 10 ? "男" : "女")
						: "男");
		user_time.setText(friendinfo.getUser_Mentalage());
		user_cons.setText(friendinfo.getUser_Constellation());
		user_hobby.setText(BaseUtil.conversionLike(friendinfo.getUser_Interesttypeids()));
		user_local.setText(BaseUtil.conversionSpace(friendinfo.getUser_Residenceid()));
		// Dismisses the dialog whenever the views are filled.
		dismissLoadingProgressDialog();

	}

}
