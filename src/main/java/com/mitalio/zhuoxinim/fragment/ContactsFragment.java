/*
 * Shows the contacts tab: a friend list loaded from FriendDB, a header row for new-friend requests
 * and groups, and a search box that swaps the list for a filtered result list. Loading runs
 * through refresh, which fills the friends field and posts a message so myHandler binds it to the
 * adapter on the main thread. onResume starts the first load, shows the unread request badge and
 * registers a receiver whose friend add, delete and refresh broadcasts reload the list. onDestroy
 * unregisters that receiver. The host activity must implement FragmentCallBack, which the fragment
 * uses to report that the request badge was cleared.
 */
package com.mitalio.zhuoxinim.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetro.control.callback.FragmentCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.contacts.MyGroupsActivity;
import com.mitalio.zhuoxinim.activity.contacts.NewFriendsActivity;
import com.mitalio.zhuoxinim.activity.contacts.SearchFriendsActivity;
import com.mitalio.zhuoxinim.activity.contacts.UserDetailActivity;
import com.mitalio.zhuoxinim.adapter.UserListAdatper;
import com.mitalio.zhuoxinim.database.FriendDB;
import com.mitalio.zhuoxinim.entities.FriendEntity;

import java.util.ArrayList;

public class ContactsFragment extends Fragment implements FragmentCallBack {

	private View view;

	/**
	 * Null until the first load in refresh. onResume and refresh treat null as not loaded yet, and
	 * the search loop filters this as the full list.
	 */
	private ArrayList<FriendEntity> friends;

	/**
	 * initView sets this with an empty list, so the handler's what=0 branch normally appends to it
	 * rather than creating a new one.
	 */
	private UserListAdatper adapter;
	
	public TextView unreadRequestCountText;
	private LinearLayout new_friends_layout;
	private RelativeLayout my_groups_layout;

	
	private ListView user_listview;
	
	private ListView search_result_listview;
	private TextView noDataText;

	private EditText search_edittext;
	
	/**
	 * Kept so the receiver is registered only once across resumes and can be unregistered in
	 * onDestroy.
	 */
	private showMsgBroadcastReceiver msgBroadcastReceiver = null;
	private FragmentCallBack mFragmentCallBack;

	/**
	 * The friends field is read when the message is handled, not when it was posted, so a reload
	 * that happens before handling is what gets bound. what=0 appends the list to the existing
	 * adapter; what=1 replaces the adapter with a new one holding the list.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				if(adapter == null){
					adapter = new UserListAdatper(getActivity(),
							friends);
					user_listview.setAdapter(adapter);
				}else{
					adapter.addData(friends);
				}
			}else if(msg.what == 1){
				adapter = new UserListAdatper(getActivity(),
						friends);
				user_listview.setAdapter(adapter);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so setup and listeners run once per
		// fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_contacts_layout, null);
			initView();
			initLisenter();
		}

		// A view can have only one parent. The kept view is detached from its old container before
		// it is returned, because adding it again while attached throws.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private void initView() {
		TextView text = (TextView) view.findViewById(R.id.title_textview);
		text.setText("联系人");
		view.findViewById(R.id.back_layout).setVisibility(View.GONE);
		view.findViewById(R.id.title_right_iv_layout).setVisibility(View.VISIBLE);
		search_edittext = (EditText) view.findViewById(R.id.search_edittext);
		user_listview = (ListView) view.findViewById(R.id.user_listview);
		search_result_listview = (ListView) view.findViewById(R.id.search_result_listview);
		noDataText = (TextView) view.findViewById(R.id.no_data_text);

        // The header holds the new-friends row, its unread badge and the groups row.
        LinearLayout heander = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_friends_layout, null);

        unreadRequestCountText = (TextView) heander.findViewById(R.id.unread_request_count);
        new_friends_layout = (LinearLayout) heander.findViewById(R.id.new_friends_layout);
        my_groups_layout = (RelativeLayout) heander.findViewById(R.id.my_groups_layout);

		adapter = new UserListAdatper(getActivity(), new ArrayList<FriendEntity>());
		// The header is added before setAdapter, which older ListView versions require.
		user_listview.addHeaderView(heander);
		user_listview.setAdapter(adapter);
	}

	private void initLisenter() {
		view.findViewById(R.id.title_right_iv_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchFriendsActivity.class);
				startActivity(intent);
			}
		});
		
		new_friends_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),NewFriendsActivity.class);
				getActivity().startActivity(intent);
				// Tells the host that the request count is cleared. The global flag stops onResume
				// from showing the badge again.
				mFragmentCallBack.updateMsgCount("gone",0);
				unreadRequestCountText.setVisibility(View.GONE);
				ZhuoXinImApplication.IS_SHOW_NEW_FRIENDS = false;
			}
		});
		
		my_groups_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),MyGroupsActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		
		user_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// This adapter wraps the list together with the header, so getItem returns null
				// for the header row and the null check skips it.
				FriendEntity friendEntity=(FriendEntity) arg0.getAdapter().getItem(arg2);
				Intent intent = new Intent();
				if (friendEntity != null) {
					intent.setClass(getActivity(), UserDetailActivity.class);
					intent.putExtra("cust_id", friendEntity.custId);
					startActivity(intent);
				}
			}
		});
		
		search_result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				FriendEntity friendEntity=(FriendEntity) arg0.getAdapter().getItem(arg2);
				Intent intent = new Intent();
				if (friendEntity != null) {
					intent.setClass(getActivity(), UserDetailActivity.class);
					intent.putExtra("cust_id", friendEntity.custId);
					startActivity(intent);
				}
			}
		});
		
		search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, so each keystroke rebuilds the result list.
				searchTextInUsers(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Non-empty text hides the full list and filters friends by a case-insensitive substring match
	 * on custName or custNameEn. Empty or null text restores the full list and hides both the
	 * results and the no-data label. For example, "LI" matches custName "Lily" or custNameEn
	 * "zhangli".
	 */
	private void searchTextInUsers(CharSequence text) {
		if (text != null && text.length() > 0) {
			user_listview.setVisibility(View.GONE);
			if (TextUtils.isEmpty(text)) {
				noDataText.setVisibility(View.GONE);
			}else{
				ArrayList<FriendEntity> tempFirends = new ArrayList<FriendEntity>();
				for (FriendEntity friendEntity : friends) {
					String charIndex=friendEntity.custNameEn == null ? "" : friendEntity.custNameEn.toLowerCase();
					// custNameEn is lowercased and a null one matches nothing; a null custName
					// throws here.
					if (friendEntity.custName.toLowerCase().contains(text.toString().toLowerCase()) || charIndex.contains(text.toString().toLowerCase())) {
						// Each result entry is fetched again from FriendDB by custId instead of
						// reusing the list item.
						tempFirends.add(FriendDB.getFriend(friendEntity.custId));
					}
				}
				// When nothing matches, noDataText is shown in place of the result list.
				if (tempFirends.size() > 0) {
					noDataText.setVisibility(View.GONE);
					search_result_listview.setVisibility(View.VISIBLE);
					// The search results get their own adapter, so the adapter field stays the
					// one on user_listview.
					search_result_listview.setAdapter(new UserListAdatper(getActivity(), tempFirends));
				}else{
					search_result_listview.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
			}
		}else{
			search_result_listview.setVisibility(View.GONE);
			user_listview.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
	}

	/**
	 * With false, it loads only when friends is still null and posts what=0. With true, both
	 * blocks run: FriendDB is read twice, what=0 is posted and then what=1. Callers run on the
	 * main thread, so both messages are handled after this returns and each binds the second read;
	 * what=1 then rebuilds the adapter.
	 */
	private void refresh(boolean is_refresh) {
		if (is_refresh || friends==null) {
			friends=null;
			friends = FriendDB.getFriends();
			Message msg = myHandler.obtainMessage();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}
		if(is_refresh){
			friends=null;
			friends = FriendDB.getFriends();
			myHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Reads the pending request count from config. A count from 1 to 99 shows the number, a count
	 * above 99 shows "99+" (150 gives "99+"), and zero or less hides the badge.
	 */
	private void SetNewFriends(){
		int count = ZhuoXinImApplication.config.getIsNewFriend();;
		if (count > 0) {
			if(count<=99){
				unreadRequestCountText.setText(count+"");
			}else{
				unreadRequestCountText.setText("99+");
			}
			unreadRequestCountText.setVisibility(View.VISIBLE);
		} else {
			unreadRequestCountText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The badge is restored from config only while the global flag is set.
		if(ZhuoXinImApplication.IS_SHOW_NEW_FRIENDS){
			SetNewFriends();
		}
		if(friends==null){
			refresh(false);
		}
		if(msgBroadcastReceiver==null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.mitalio.zhuoxinim.SHOW_NEW_FRIENDS_ACTION");
			intentFilter.addAction("class.delete.friend.action");
			intentFilter.addAction("class.add.friend.action");
			intentFilter.addAction("com.mitalio.zhuoxinim.refresh.friend.action");

			msgBroadcastReceiver = new showMsgBroadcastReceiver();
			// Android 13 added this flag for runtime receivers. RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(msgBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(msgBroadcastReceiver, intentFilter);
			}
		}
	
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity does not implement FragmentCallBack. The
		// click on the new-friends row relies on this being set.
		mFragmentCallBack=(FragmentCallBack) activity;
		super.onAttach(activity);
	}
	@Override
	public void updateMsgCount(String message,int count) {
		SetNewFriends();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(msgBroadcastReceiver!=null){
			getActivity().unregisterReceiver(msgBroadcastReceiver);
		}
		
	}
	
	/**
	 * Each friend-list action reloads with refresh(true). The new-friends action shows the badge
	 * with the "count" extra exactly as given, without the 99+ cap that SetNewFriends applies.
	 */
	public class showMsgBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("class.delete.friend.action")) {
				refresh(true);
			}
			else if (intent.getAction().equals("class.add.friend.action")) {
				refresh(true);
			}
			else if (intent.getAction().equals("com.mitalio.zhuoxinim.refresh.friend.action")) {
				refresh(true);
			}
			else if (intent.getAction().equals("com.mitalio.zhuoxinim.SHOW_NEW_FRIENDS_ACTION")) {
				if(unreadRequestCountText!=null){
					unreadRequestCountText.setVisibility(View.VISIBLE);
					unreadRequestCountText.setText(intent.getStringExtra("count"));
				}
			}
		}
	}
}
