/*
 * Lets the user choose an existing conversation to forward a message to. A background task loads
 * the conversation list from the database into the adapter. Tapping the list header opens the
 * friend picker with the same message instead. The confirm button sends the selected
 * conversation's ids and the message to MessageListActivity and closes this screen.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.SelectedTalkListAdapter;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;
import com.mitalio.zhuoxinim.utilities.Utils;

import java.util.ArrayList;

public class PickTalkActivity extends Activity {

	private ListView listView;
	private SelectedTalkListAdapter adapter;
	private TextView title;
	private TopListMsgManager topListMsgManager = new TopListMsgManager();
	/**
	 * Read from the intent under the key "forwardMsg" and passed on unchanged by both exits: the
	 * header goes to the friend picker and the confirm button goes to the message list.
	 */
	private MyEliteMsg forwardMsg;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_talk_view);
		ZhuoXinImApplication.mApplication.addActivity(this);
		title = (TextView) findViewById(R.id.title_textview);
		((TextView) findViewById(R.id.title_right_tv))
				.setText("确定");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.pick_talk_list);
		View headerView = LayoutInflater.from(PickTalkActivity.this).inflate(
				R.layout.pick_talk_header, null);
		// The header is added before setAdapter, which older Android releases require.
		listView.addHeaderView(headerView);
		title.setText(R.string.select);
		forwardMsg = getIntent().getExtras().getParcelable("forwardMsg");
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bu = new Bundle();
				bu.putParcelable("forwardMsg", forwardMsg);
				Utils.startActivity(PickTalkActivity.this, PickFriendsActivity.class,bu);
			}
		});
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		adapter = new SelectedTalkListAdapter(PickTalkActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header holds list position 0, so adapter indexes are shifted by one. For
				// example, tapping list position 3 selects adapter item 2. Taps on the header are
				// handled by the header's own click listener.
				if (position != 0)
					adapter.setSelectedItem(position - 1);
			}
		});
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection the confirm button does nothing.
				if (adapter.getSelectedItem() != null) {
					MyEliteTopMsg msg = adapter.getSelectedItem();
					Intent intent = new Intent(PickTalkActivity.this,
							MessageListActivity.class);
					// If MessageListActivity is already in the task, the activities above it are
					// removed and it is reused.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bu = new Bundle();
					// Both ids are sent as strings, built by concatenating them with an empty
					// string.
					bu.putString("chat_id", ""+msg.from_cust_id);
					bu.putString("chatType", ""+msg.chat_type);
					bu.putParcelable("forwardMsg", forwardMsg);
					intent.putExtras(bu);
					PickTalkActivity.this.startActivity(intent);
					PickTalkActivity.this.finish();
				}
			}
		});
		// Started only after the adapter is created, because onPostExecute writes into it.
		new QueryDataFromDBTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	class QueryDataFromDBTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Starts empty, so the adapter gets an empty list if the query throws.
		 */
		ArrayList<MyEliteTopMsg> _list = new ArrayList<MyEliteTopMsg>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				_list = topListMsgManager.queryChat();
			} catch (final Exception e) {
				Log.e("e", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs on the UI thread, so the adapter can be updated here.
			adapter.setData(_list);
			super.onPostExecute(aVoid);
		}
	}

}
