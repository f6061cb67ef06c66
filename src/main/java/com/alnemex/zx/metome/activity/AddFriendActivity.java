/*
 * Lets the user look up a friend by typed account name. A lookup starts from the keyboard's search
 * or Enter key, or from the cancel/search label. It first gets a token if none is stored, then
 * AES-encrypts the name and posts it. Matches are parsed by Gson into FriendInfo objects and
 * passed to AddFriendChooseActivity. Other buttons open the contacts screen or send a WeChat
 * invitation through the api that initListener sets up.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.contacts.ContactsActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.AESOperator;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
public class AddFriendActivity extends CoreActivity {
	
	@InjectView(R.id.search_for) EditText searchFor;
	@InjectView(R.id.tv_cancel) TextView tvCancel;
	@InjectView(R.id.add_phone) TextView addPhone;
	@InjectView(R.id.add_wechat) TextView addWechat;
	@InjectView(R.id.back) ImageView back;
	private static final String TAG = AddFriendActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_friend);
		// initListener uses the injected views, so they must already be bound when this runs. It
		// also creates the WeChat api used by the share button.
		initListener();
	}

	private void initListener() {
		searchFor.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handleflag = false;
				// IME_ACTION_SEARCH covers soft keyboards that show a search key. The Enter check
				// covers key events, where event is non-null. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
					searchStart();
					handleflag = true;
				}
				return handleflag;
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddFriendActivity.this, ContactsActivity.class));
			}
		});

		searchFor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The label serves as both cancel and search. Any text makes it "搜索", empty text
				// makes it "取消", and its click handler below chooses its action by the same test.
				if (s.length() > 0) {
					tvCancel.setText("搜索");
				} else {
					tvCancel.setText("取消");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = searchFor.getText().toString();
				// Spaces count as text here. "  " calls searchStart, which trims it to empty and
				// shows the prompt instead of searching.
				if (searchFor.getText() != null && !text.isEmpty()){
					searchStart();
				} else {
					finish();
				}
			}
		});

		initShareConfig();
	}

	private void searchStart() {

		MobclickAgent.onEvent(getApplicationContext(), "SearchFriend");

		// Only a name that is non-blank after trimming is searched. A stored token is used
		// directly; otherwise one is obtained and the search continues in the success callback. A
		// failed token request does nothing.
		if (!searchFor.getText().toString().trim().equals("")) {
			if (TextUtils.isEmpty(UserUtil.readToken())) {
				UserUtil.obtainToken(new UserUtil.TokenCallBack() {
					@Override
					public void onSuccessful(Object result) {
						// The box is read again when the token arrives, so any edits made in the
						// meantime are what get searched.
						searchFriend(searchFor.getText().toString().trim(), result.toString());
					}

					@Override
					public void onFailure(Object result) {

					}
				});
			} else {
				searchFriend(searchFor.getText().toString().trim(), UserUtil.readToken());
			}
		} else
			showMsg("请输入好友手机号码");

	}

	private void searchFriend(String friendName, String token){

		Map<String, String> map = new HashMap<>();

		try {
			// If encryption throws, the stack trace is printed and the request is still posted,
			// with no account_LoginName entry.
			String enString = AESOperator.getInstance().encrypt(friendName);
			map.put("account_LoginName", enString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The token travels in the query string as secure_tokenid and the encrypted name in the
		// posted form map.
		HttpService.post2(this, "http://app.friendhub.example/Mobile/friend/SearchbyName?secure_tokenid=" + token,map,new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {

				try {
					JSONObject resultObject = new JSONObject(result.toString());
					JSONObject data = resultObject.getJSONObject("result");
					// code为10000表示请求成功
					if (data.getString("code").equals("10000"))
					{
						LogUtil.e(TAG, "@@@" + result.toString());
						JSONArray jsonArr = resultObject.getJSONObject("result").getJSONArray("value");
						// Any code other than "10000" shows "查无此人！". A "10000" response with an
						// empty value array shows the top-level errorMessage instead.
						if (jsonArr.length() != 0){
							List<FriendInfo> searchList = new ArrayList<FriendInfo>();
							for(int i=0;i<jsonArr.length();i++){
								final JSONObject obj = jsonArr.getJSONObject(i);
								FriendInfo fi = new FriendInfo();
								Gson gson = new Gson();
								// Gson fills FriendInfo by matching each element's JSON keys to
								// its field names.
								fi = gson.fromJson(obj.toString(), FriendInfo.class);
								searchList.add(fi);
							}
							Map<String, Object> extras = new HashMap<>();
							// All matches, one or many, go together to AddFriendChooseActivity so
							// the user can pick one there.
							extras.put("searchList", searchList);//搜索请求结果，可能是多条在这里处理
							try {
								IntentUtils.startExtrasActivity(AddFriendActivity.this, AddFriendChooseActivity.class, extras);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showMsg("" + resultObject.getString("errorMessage"));
						}
					}else {
						showMsg("查无此人！");
					}
				} catch (JSONException e) {
					// A response that isn't JSON, or lacks "result", "code" or "value", ends here
					// with only a stack trace.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Object result) {
				showMsg("网络请求失败 请重试！");
			}
		});

	}

	@OnClick(R.id.add_wechat)
	public void addWechatOnClick() {
		// 0 selects a single WeChat chat in share2WeChat; any other value would post to the
		// timeline.
		share2WeChat(0);
	}

	private IWXAPI api;
	
	private void initShareConfig() 
	{
		// The api is created and registered once, with the same app id, before any sendReq call.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * 分享至微信
	 * 0为微信好友,其他为朋友圈
	 */
	private void share2WeChat(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "www.friendhub.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "好友邀请";
		msg.description = "快加入我们meTome吧!";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each share request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

}
