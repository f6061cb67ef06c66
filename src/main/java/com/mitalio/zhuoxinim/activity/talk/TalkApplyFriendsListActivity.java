/*
 * Shows incoming friend requests as a list, with a loading view over it. Each row's add button
 * shows the loading view and records that row's position in index. The handler then responds to
 * two messages. Message 1 swaps the add button for an "added" label on the row at index, and
 * message 2 hides the loading view. is_exit is set on every way out of the screen: the back
 * button, the back key and onDestroy.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.adapter.AlvoTorAdapter;
import com.alvotor.ui.RoundedImageView;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.entities.UserRequestEntity;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.TimeUtility;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;

public class TalkApplyFriendsListActivity extends Activity {

	private ListView mListView;
	private View loading;
	/**
	 * Taken from the intent extra "chat_id", or 0 when the extra is absent.
	 */
	private int chat_id;
	/**
	 * Adapter position of the row whose add button was tapped last. The handler reads it for
	 * message 1.
	 */
	private int index=0;
	private ApplyNewFriends mApplyNewFriends;
	private GroupTalkDbManager mGroupTalkDbManager = new GroupTalkDbManager();
	private boolean is_exit=false;
	/**
	 * 1: mark the clicked row as added; 2: hide the loading view
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				if(mListView!=null){
					// getChildAt takes an index among visible children, not an adapter position,
					// so the adapter position is offset by the first visible position.
					View view = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
					// The row view is null when that row is scrolled off screen, and then nothing
					// is changed. For example, index 12 with first visible position 10 updates
					// child 2.
					if (view != null) {
						ViewHolder holder = (ViewHolder) view.getTag();
						if(holder!=null){
							holder.added.setVisibility(View.VISIBLE);
							holder.addFriend.setVisibility(View.GONE);
						}
					}
				}
			}else if(msg.what==2){
				if(loading!=null){
					loading.setVisibility(View.GONE);
				}
			}
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_apply_friends);
		ZhuoXinImApplication.mApplication.addActivity(this);
		mListView = (ListView) findViewById(R.id.apply_talk_new_friends_list);
		loading = findViewById(R.id.loading);
		// Defaults to 0 when the extra is missing.
		chat_id = getIntent().getIntExtra("chat_id", 0);
		// Stays visible until a message with what == 2 arrives.
		loading.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_textview))
				.setText(R.string.talk_apply_friends);
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						is_exit = true;
						finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		is_exit = true;
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		is_exit = true;
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

	class ApplyNewFriends extends AlvoTorAdapter {
		LayoutInflater inflater;
		/**
		 * The adapter keeps the caller's list itself, and getCount and getItem read it directly.
		 */
		ArrayList<UserRequestEntity> _requset;

		public ApplyNewFriends(Context mContext,
				ArrayList<UserRequestEntity> list) {
			inflater = LayoutInflater.from(mContext);
			_requset = list;
		}

		@Override
		public int getCount() {
			return _requset.size();
		}

		@Override
		public UserRequestEntity getItem(int position) {
			return _requset.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated only when no recycled view is given. Its subviews are cached
			// in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.talk_apply_friends_list_item, null);
				holder.userName = (TextView) convertView
						.findViewById(R.id.talk_apply_frined_name);
				holder.userIcon = (RoundedImageView) convertView
						.findViewById(R.id.talk_apply_friend_avatar);
				holder.addFriend = (Button) convertView
						.findViewById(R.id.add_friend);
				holder.added = (TextView) convertView.findViewById(R.id.added);
				holder.content = (TextView) convertView
						.findViewById(R.id.talk_apply_frined_content);
				holder.request_time = (TextView) convertView
						.findViewById(R.id.talk_apply_frined_time_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserRequestEntity requset = _requset.get(position);
			holder.cust_id = "" + requset.from_cust_id;
			holder.userName.setText(requset.from_cust_name);
			holder.content.setText(requset.from_school_name);
			Log.e("requset.request_time", requset.request_time);
			// request_time is a string of seconds, and it is multiplied by 1000 for Date's
			// milliseconds. For example, "1500" becomes 1500000 ms. Long.parseLong throws
			// NumberFormatException if the string is not numeric.
			holder.request_time.setText(TimeUtility
					.generateDateTimeString(new Date(Long
							.parseLong(requset.request_time) * 1000)));
			// Reset on every bind because views are recycled. Without the reset, a reused view
			// would still show the previous row's "added" state. This also means a rebound row
			// loses a label set by the handler.
			holder.added.setVisibility(View.GONE);
			holder.addFriend.setVisibility(View.VISIBLE);

			/*********************** 加载头像 *****************************/
			holder.userIcon.SetUrl(Utils.getAvatarUrl(ModuleType.PERSONAL, ""
					+ requset.from_cust_id, ImageType.IAMGE_SMALL,
					requset.request_time));
			holder.userIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			holder.addFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loading.setVisibility(View.VISIBLE);
					// position is captured per bind, so a tap records the position of the row the
					// button currently shows.
					index = position;
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's subviews so that getView and the handler can reach them without findViewById.
	 */
	class ViewHolder {
		RoundedImageView userIcon;
		TextView userName;
		TextView request_time;
		TextView content;
		TextView added;
		Button addFriend;
		String cust_id;
	}
}
