/*
 * Builds the rows of a conversation list from MyEliteTopMsg items, choosing the avatar, title,
 * status line, time, unread badge and markers from each item's chat_type, delay_msg_type and
 * category. getView first works out the sender's icon, name and status from the item's
 * content_json, falling back to the local SQLite friend and group tables. It then binds them into
 * a recycled ViewHolder, and later checks may overwrite the title or avatar it set earlier. When a
 * group row has no local group record, getAllGroupData gets a token and posts a request whose
 * reply is stored through insertAllGroup, so a later getView can read that group's name.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvotor.adapter.AlvoTorAdapter;
import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.Group;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.way.client.utils.StringUtil;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;
import com.mitalio.zhuoxinim.utilities.TimeUtility;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListMsgAdapter extends AlvoTorAdapter {
	private LayoutInflater mInflater;
	private Emoji mEmoji;
	private Context context;

	public TopListMsgAdapter(Context context,ArrayList<MyEliteTopMsg> circleMsgs) {
		mInflater = LayoutInflater.from(context);
		this.circleMsgs = circleMsgs;
		// Serialises the whole list with Gson and logs it each time the adapter is built.
		Log.e("Gson",new Gson().toJson(circleMsgs));
		this.context = context;
		mEmoji = new Emoji();
	}

	/**
	 * Holds the caller's list by reference; the count, items and rows all read from it, and
	 * setData swaps it for another list.
	 */
	ArrayList<MyEliteTopMsg> circleMsgs;

	public int getCount() {
		return circleMsgs.size();
	}

	public Object getItem(int position) {
		return circleMsgs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<MyEliteTopMsg> data) {
		circleMsgs = data;
		// Makes the attached list view call getCount and getView again against the new list.
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MyEliteTopMsg circleMsg = circleMsgs.get(position);
		// The key is reused: it first names the avatar field, then it is reassigned to the status
		// field for private chats.
		String content_key = "headimageurl";
		String from_icon = "";
		String from_name = "";
		String person_status = "";
		// Starts as an empty object, so when content_json is empty or fails to parse, every has()
		// check below returns false and the defaults apply.
		JSONObject jsonObject = new JSONObject();
		if(!StringUtil.isEmpty(circleMsg.content_json)){
			try {
				jsonObject = new JSONObject(circleMsg.content_json);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		// Private chat: the icon and status come from content_json, and the name comes from the
		// item itself.
		if(circleMsg.chat_type==1){
			if(jsonObject.has(content_key)){
				try {
					from_icon = jsonObject.getString(content_key);
				} catch (JSONException e) {
					e.printStackTrace();
					from_icon = "";
				}
			}
			content_key = "status";
			if(jsonObject.has(content_key)){
				try {
					person_status = jsonObject.getString(content_key);
				} catch (JSONException e) {
					e.printStackTrace();
					// A status that exists but cannot be read as a string falls back to the cached
					// friend's last status, or to the default string when the friend is not
					// stored.
					FriendListEntity.FriendEntity friendEntity = MySqliteManager.getInstance().queryOneFriendByID(""+circleMsg.from_cust_id);
					if(friendEntity!=null){
						person_status = friendEntity.getFriend_laststatus();
					}else{
						person_status = "无聊";
					}
				}
			}else{
				// With no status key at all, the default string is used without looking up the
				// friend.
				person_status = "无聊";
			}
			from_name = circleMsg.from_name;
		}else if(circleMsg.chat_type==2) {
			from_icon = Utils.getAvatarUrl(ModuleType.GROUP, ""+circleMsg.from_cust_id, ImageType.IAMGE_SMALL, ""+DateUtils.getHour());
			from_name = circleMsg.from_name;
			// Group names may carry a suffix after "|:", and only the part before it is shown,
			// e.g. "Team|:x" gives "Team"; the pipe is escaped because split takes a regular
			// expression.
			if (from_name!=null&&from_name.contains("|:")){
				try {
					from_name = circleMsg.from_name.split("\\|:")[0];
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}


		// Second fallback for private chats: when the JSON gave no icon, the friend's tiny head
		// image from the local table is used, if the friend is found.
		if(circleMsg.chat_type==1&&from_icon.isEmpty()){
			FriendListEntity.FriendEntity friendEntity = MySqliteManager.getInstance().queryOneFriendByID(""+circleMsg.from_cust_id);
			if(friendEntity!=null) {
				from_icon = friendEntity.getTinyHeadImg();
			}
		}

		// A new row inflates the layout and caches its child views in a holder stored as the
		// view's tag; a recycled row reuses that holder, so every field must be set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_chat_msg_list_item, null);
			holder.img_f = (RoundAngleImageView) convertView.findViewById(R.id.image_f);
			
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.info = (TextView) convertView.findViewById(R.id.last_message);
			holder.msg_count = (TextView) convertView.findViewById(R.id.unread_count);
			holder.msg_item_username = (TextView) convertView.findViewById(R.id.title);
			holder.is_editor = (ImageView) convertView.findViewById(R.id.is_edited);
			holder.image_y = (CircleImageView) convertView.findViewById(R.id.image_y);
			holder.lin_unread_count = (FrameLayout) convertView.findViewById(R.id.lin_unread_count);
			holder.needInflate = false;
			holder.douyidou = (FrameLayout) convertView.findViewById(R.id.douyidou);
			holder.is_delay_msg = (ImageView)convertView.findViewById(R.id.is_delay_msg);
			holder.person_status = (TextView)convertView.findViewById(R.id.person_status);
			convertView.setTag(holder);
		} else {// 缓存池中的view回收过来
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Sets a first title; the group, system and anonymous branches below can replace it.
		holder.msg_item_username.setText(from_name);
		if(circleMsg.chat_type==1){
			// A delay_msg_type other than zero gets the placeholder avatar, and the status line is
			// hidden and cleared so a recycled row shows no old status.
			if(circleMsg.delay_msg_type==0){
				holder.image_y.setVisibility(View.VISIBLE);
				holder.img_f.setVisibility(View.GONE);
				if(!StringUtil.isEmpty(from_icon)) {
					ImageLoader.getInstance().displayImage(from_icon, holder.image_y);
				} else {
					holder.image_y.setImageResource(R.drawable.img_avatarman_default);
				}
				holder.person_status.setVisibility(View.VISIBLE);
				holder.person_status.setText(person_status);
			}else {
				holder.image_y.setVisibility(View.VISIBLE);
				holder.img_f.setVisibility(View.GONE);
				holder.image_y.setImageResource(R.drawable.img_message_niming);
				holder.person_status.setVisibility(View.GONE);
				holder.person_status.setText("");
			}
		}else if(circleMsg.chat_type==2){
			holder.image_y.setVisibility(View.GONE);
			holder.img_f.setVisibility(View.VISIBLE);
			holder.img_f.setImageResource(R.drawable.avatar_group_all);
			// The locally stored group name takes priority over from_name for the title.
			Group group = MySqliteManager.getInstance().queryOneGroup("" + circleMsg.from_cust_id);
			if(group!=null) {
				holder.msg_item_username.setText(group.getCg_Name());
			}else {
				// With no local record, the fetch starts again on every bind of such a row until
				// the group is stored.
				getAllGroupData();
			}
			holder.person_status.setVisibility(View.GONE);
		}else if(circleMsg.chat_type==0) {
			holder.img_f.setVisibility(View.GONE);
			holder.image_y.setVisibility(View.VISIBLE);
			holder.image_y.setImageResource(R.drawable.img_message_system);
			holder.person_status.setVisibility(View.GONE);
		}else {
			holder.image_y.setVisibility(View.GONE);
			holder.img_f.setVisibility(View.VISIBLE);
		}
		// The shake indicator is hidden unless the category is "110" and there are unread
		// messages.
		if(!"110".equals(circleMsg.category) || circleMsg.msgcount <= 0) {
			holder.douyidou.setVisibility(View.GONE);
		}
		holder.is_editor.setVisibility(View.GONE);

		// msg_time is in seconds; zero means no time and leaves the time text as it is.
		if (circleMsg.msg_time != 0) {
			long time = circleMsg.msg_time;
			// Converts to milliseconds for Date, e.g. 1500 s becomes 1,500,000 ms; the product is
			// computed in the long variable.
			time *= 1000;
			holder.time.setText(TimeUtility.generateDateTimeString(new Date(time)));
		}
		// Counts of 100 or more show "99+", so 99 shows "99" and 100 shows "99+".
		if(circleMsg.msgcount>=100){
			holder.msg_count.setText("99+");
		}else{
			holder.msg_count.setText(circleMsg.msgcount + "");
		}

		// The badge and its frame are hidden for zero or negative counts.
		if(circleMsg.msgcount > 0){
			holder.msg_count.setVisibility(View.VISIBLE);
			holder.lin_unread_count.setVisibility(View.VISIBLE);
		}else{
			holder.msg_count.setVisibility(View.GONE);
			holder.lin_unread_count.setVisibility(View.GONE);
		}
		// Normalises a missing category to "0" on the item itself, so Integer.valueOf below gets a
		// number; a category that is not numeric still throws NumberFormatException.
		if(circleMsg.category==null || circleMsg.category.equals("")) {
			circleMsg.category = "0";
		}
		if (circleMsg.is_editor == 1) {
			holder.is_editor.setVisibility(View.VISIBLE);
		} else {
			holder.is_editor.setVisibility(View.GONE);
		}
		if(circleMsg.delay_msg_type==0){
			// For ordinary messages, the delay marker shows only when msg_property is 2.
			if(circleMsg.msg_property!=2){
				holder.is_delay_msg.setVisibility(View.GONE);
			}else{
				holder.is_delay_msg.setVisibility(View.VISIBLE);
			}
			int category1 = Integer.valueOf(circleMsg.category);
			// These categories are shown as system messages, with the system icon and a fixed
			// title replacing the sender's.
			if (category1 == 101 || category1 == 102 || category1 == 103 || category1 == 120 || category1 == 8 || category1 == 10) {
				holder.image_y.setImageResource(R.drawable.img_message_system);
				holder.msg_item_username.setText("系统消息");
				holder.info.setText(mEmoji.getSpannedRate(circleMsg.content, context, 3));
			} else {
				holder.info.setText(mEmoji.getSpannedRate(circleMsg.content, context, 3));
			}
		}else{
			// Anonymous messages always override the title and avatar and always show the delay
			// marker.
			holder.msg_item_username.setText("匿名消息");
			holder.is_delay_msg.setVisibility(View.VISIBLE);
			holder.image_y.setImageResource(R.drawable.img_message_niming);
			holder.info.setText(mEmoji.getSpannedRate(circleMsg.content, context, 3));
		}
		return convertView;
	}
	/**
	 * Uses the stored token, or first fetches one asynchronously; if fetching the token fails,
	 * nothing else happens.
	 */
	private void getAllGroupData(){
		String token = UserUtil.readToken();
		if (TextUtils.isEmpty(token)) {
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {

				@Override
				public void onSuccessful(Object result) {
					getAllGroup(result.toString());
				}

				@Override
				public void onFailure(Object result) {

				}
			});
		} else {
			getAllGroup(token.toString());
		}
	}
	private void getAllGroup(String token){
		HashMap<String, String> params = new HashMap<>();
		// The token goes in the query string, and the POST parameter map stays empty.
		String REGISTER_URL = "https://api.chatapp.example/Mobile/friend/getMyChatGroupList?secure_tokenid=" + token;
		HttpService.post2(context, REGISTER_URL, params, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {
				try {
					Log.e("onHandle",result.toString());
					JSONObject jsonObject = new JSONObject(result.toString());
					JSONObject result1 = jsonObject.getJSONObject("result");
					String code = result1.getString("code");
					// Only code "10000" counts as success; any other code shows a short failure
					// toast.
					if (code.equals("10000")) {
						Gson gs = new Gson();
						List<Group> groupList = new ArrayList<Group>();
						JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("value");
						// Each element of the value array is mapped to a Group by Gson and all are
						// stored in one call; an empty array stores nothing.
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
								Group gp = gs.fromJson(jsonObject2.toString(), Group.class);
								groupList.add(gp);
							}
							MySqliteManager.getInstance().insertAllGroup(groupList);
						}
					}else{
						Toast.makeText(context, "获取群组失败 请重试", Toast.LENGTH_SHORT).show();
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
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	public final class ViewHolder {

		public TextView msg_item_username;
		public RoundAngleImageView img_f;
		public TextView info;
		public CircleImageView image_y;
		public TextView msg_count;
		public TextView time;
		public ImageView is_editor;
		public FrameLayout lin_unread_count;
		public boolean needInflate;
		public FrameLayout douyidou;
		public ImageView is_delay_msg;
		public TextView person_status;
	}
}
