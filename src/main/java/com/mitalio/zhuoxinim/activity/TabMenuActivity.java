/*
 * Builds its layout in code: a container filling the space above a row of three equal-width
 * labels, where tapping a label swaps the matching fragment into the container and marks only that
 * label selected. The fragments are made once with the activity and reused on every swap. A page
 * calling updateMsgCount rewrites the second label. The conversation list reloads stored
 * conversations from TopListMsgManager on each resume and each matching broadcast, and marks
 * itself the current page in ShareData only while resumed.
 */
package com.mitalio.zhuoxinim.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.evmetro.control.callback.FragmentCallBack;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.adapter.TopListMsgAdapter;
import com.mitalio.zhuoxinim.configuration.ShareData;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.fragment.ContactsFragment;
import com.mitalio.zhuoxinim.fragment.MyFragment;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;

import java.util.ArrayList;

/**
 * The chat part's main screen, after logging in: three tabs, the conversations (消息), the
 * contacts (通讯录; its tab shows the count of new friend requests the contacts page reports) and
 * the customer's own page (我).
 */
public class TabMenuActivity extends FragmentActivity implements FragmentCallBack {
	private final Fragment[] pages = { new TalkListFragment(), new ContactsFragment(), new MyFragment() };
	private final String[] names = { "消息", "通讯录", "我" };
	private final TextView[] tabs = new TextView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's list of screens; onDestroy removes it again, so the two
		// calls must stay paired.
		ZhuoXinImApplication.mApplication.addActivity(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.container);
		// Height 0 with weight 1 gives the container all the height the tab bar leaves.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i] = new TextView(this);
			tabs[i].setText(names[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, 24, 0, 24);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					show(index);
				}
			});
			// Width 0 and weight 1 give each of the three labels a third of the bar.
			bar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar);
		setContentView(root);
		// Without this the container stays empty until a label is tapped.
		show(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

	private void show(int index) {
		// replace drops the fragment the container held; since pages keeps the instances, tapping
		// a tab again brings back the same object.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, pages[index]).commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	/** From the contacts page: "gone" hides the new-request count, otherwise count is shown. */
	@Override
	public void updateMsgCount(String type, int count) {
		// Example: type "new" with count 3 shows "通讯录(3)"; a count of 0 or less shows the plain
		// name, as "gone" does.
		tabs[1].setText("gone".equals(type) || count <= 0 ? names[1] : names[1] + "(" + count + ")");
	}

	/**
	 * The conversations, newest first; tapping one opens its chat. While shown it is the chat's PAGE_TALK, and reloads
	 * when PushMsgReceiver reports a message for it or a chat is cleared.
	 */
	public static class TalkListFragment extends ListFragment {
		private ArrayList<MyEliteTopMsg> talks = new ArrayList<MyEliteTopMsg>();
		private final BroadcastReceiver changed = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reload();
			}
		};

		@Override
		public void onResume() {
			super.onResume();
			reload();
			// Set only while resumed; onPause sets PAGE_NULL again.
			ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_TALK);
			IntentFilter filter = new IntentFilter("com.circle.service.chat.list.msg");
			filter.addAction("com.mitalio.zhuoxinim.activity.clear.talk_msg");
			// From Android 13 the flag is passed so the receiver takes no broadcasts from other
			// apps.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(changed, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(changed, filter);
			}
		}

		@Override
		public void onPause() {
			// Matches the register in onResume; each resume registers again, so both steps must
			// stay in these two callbacks.
			getActivity().unregisterReceiver(changed);
			ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_NULL);
			super.onPause();
		}

		private void reload() {
			ArrayList<MyEliteTopMsg> stored = new TopListMsgManager().query();
			// A null result becomes an empty list, so the adapter and onListItemClick never see
			// null.
			talks = stored == null ? new ArrayList<MyEliteTopMsg>() : stored;
			setListAdapter(new TopListMsgAdapter(getActivity(), talks));
			// The flag is cleared once the list shows the stored conversations.
			ZhuoXinImApplication.IS_REFRESH_TOP_MSG = false;
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// position indexes talks, the same list the adapter was built on, so taps match rows.
			MyEliteTopMsg talk = talks.get(position);
			Intent intent = new Intent(getActivity(), MessageListActivity.class);
			intent.putExtra("chat_id", String.valueOf(talk.from_cust_id));
			intent.putExtra("chatType", String.valueOf(talk.chat_type));
			startActivity(intent);
		}
	}
}
