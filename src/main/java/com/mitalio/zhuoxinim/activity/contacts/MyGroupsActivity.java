/*
 * Shows the user's group chats in a pull-to-refresh list that loads more pages on demand, fetching
 * each page over HTTP. onCreate sets up the views and listeners, then requests page 1. onRefresh
 * resets the shared page counter to 1, while onLoadMore raises it before calling getData. The
 * request callback saves each returned group through GroupTalkDbManager, then replaces or extends
 * the adapter's list, and posts messages to myHandler to hide the loading view or show the
 * empty-group text. Tapping a row opens that group's message list and closes this screen.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.way.client.utils.RoundAngleImageView;
import com.way.model.GroupTalk;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.activity.talk.PickFriendsActivity;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.invokeitems.contacts.MyGroupsInvokItem;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class MyGroupsActivity extends Activity implements XListView.IXListViewListener{
	private XListView my_groups_list;
	public ArrayList<GroupTalk> groups; 
	private MyGroupsadapter adapter;
	private GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();
	/**
	 * Number of the page most recently requested. onRefresh, onLoadMore and the failure callback
	 * all change it.
	 */
	private int page = 1;
	private View loading;
	/**
	 * Message 0 hides the loading overlay; message 1 shows the no-group text and hides the list.
	 * Any other value is ignored.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				if (null != loading) {
					loading.setVisibility(View.GONE);
				}
			}else if(1 == msg.what){
				if (null != no_group_tv) {
					no_group_tv.setVisibility(View.VISIBLE);
				}
				if (null != my_groups_list) {
					my_groups_list.setVisibility(View.GONE);
				}
			}			
		}
	};
	/**
	 * Declared after the handler but only read when a message is handled, by which time initView
	 * has assigned it.
	 */
	private TextView no_group_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_my_groups_layout);
		initView();
		initListener();
		// Shown before the first request. Both the success and failure callbacks send message 0,
		// which hides it again.
		loading.setVisibility(View.VISIBLE);
		getData(page);
	}

	private void initView() {
		((TextView)(this.findViewById(R.id.title_textview))).setText("我的群");	
		my_groups_list=(XListView) findViewById(R.id.my_groups_list);		
		no_group_tv = (TextView) findViewById(R.id.no_group_tv);
		loading = findViewById(R.id.loading);
	}

	private void initListener() {
		my_groups_list.setPullLoadEnable(true);
		my_groups_list.setXListViewListener(this);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGroupsActivity.this.finish();
			}
		});

		findViewById(R.id.title_right_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyGroupsActivity.this,PickFriendsActivity.class);
						startActivity(intent);
					}
				});
		my_groups_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupTalk gt = (GroupTalk) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(MyGroupsActivity.this,
						MessageListActivity.class);
				// If MessageListActivity is already in the task, the activities above it are
				// cleared and it comes to the front instead of being stacked again.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The group id is passed as a string extra "chat_id", together with "chatType" set
				// to "2".
				String to_id = String.valueOf(gt.group_id);
				intent.putExtra("chat_id", to_id);
				intent.putExtra("chatType", "2");
				startActivity(intent);
				MyGroupsActivity.this.finish();
			}
		});
	}

	private void getData(final int page) {
		MyGroupsInvokItem item = new MyGroupsInvokItem(page);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item)
						.SetRequestType(4),
				new OnHttpRequestTextListener() {
					@Override
					public void OnFail(boolean isCache, String reason) {
						// Rolls back only if this was a later page and no other call has changed
						// the counter since. For example, if load-more sets page to 3 and that
						// request fails, page goes back to 2. If a refresh has meanwhile reset
						// page to 1, the counter is left alone.
						if (page > 1 && MyGroupsActivity.this.page == page) {
							MyGroupsActivity.this.page = page - 1;
						}
						ZhuoXinImApplication.showToast(reason);
						onLoad();
						myHandler.sendEmptyMessage(0);
					}

					@Override
					public void OnProgress(long total_bytes,
							long downloaded_bytes) {

					}

					@Override
					public void OnSuccess(HttpInvokeItem item,
							boolean isCache, String cacheFilePath) {
						onLoad();
						myHandler.sendEmptyMessage(0);
						MyGroupsInvokItem.MyGroupsInvokItemResult result = ((MyGroupsInvokItem) item)
								.getOutput();
						// Any other result code stops the indicators but leaves the list and the
						// database unchanged, with no message to the user.
						if (result.code == 2000) {
							if (result.groups != null) {
								int size = result.groups.size();
								if (size > 0) {
									for (int i = 0; i < size; i++) {
										// Every returned group is written to the local database
										// before it is shown, on every page.
										groupTalkDbManager.insertFor(result.groups
												.get(i));
									}

								}
							}
							// Page 1 builds the adapter only once. A later refresh that returns
							// page 1 again puts the new groups into the existing adapter.
							if (page == 1) {
								if (result.groups == null
										|| result.groups.size() < 1) {
									// An empty first page shows the no-group text. The adapter
									// below is still built, and a null list counts as zero rows.
									myHandler.sendEmptyMessage(1);
								}
								if (null == adapter) {
									adapter = new MyGroupsadapter(
											MyGroupsActivity.this,
											result.groups);
									my_groups_list.setAdapter(adapter);
								} else {
									adapter.groups = result.groups;
									adapter.notifyDataSetChanged();
								}
								// Brings back the load-more footer, which is removed further down
								// when a later page comes back empty.
								my_groups_list.showFooterView();
							} else {
								if (result.groups == null
										|| result.groups.size() < 1) {
									// An empty later page removes the footer and shows a toast.
									my_groups_list.removeFooterView();
									ZhuoXinImApplication.showToast("已显示全部");
								} else {
									if (result.groups != null) {
										// The adapter is created here when page 1 did not
										// succeed first.
										if (null == adapter) {
											adapter = new MyGroupsadapter(
													MyGroupsActivity.this,
													result.groups);
											my_groups_list.setAdapter(adapter);
										} else {
											adapter.addData(result.groups);
										}
									}
								}
							}
						}

					}

				});

	}

	private void onLoad() {
		// Both indicators are stopped whichever gesture started the request.
		my_groups_list.stopRefresh();
		my_groups_list.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request and is put back on failure, so a failed
		// load-more asks for that page again on the next try.
		page += 1;
		getData(page);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

	/**
	 * Wraps a list of groups that may be null; getCount and getItemId treat a null list as empty.
	 */
	class MyGroupsadapter extends BaseAdapter {
		private ArrayList<GroupTalk> groups;
		LayoutInflater inflater;

		public MyGroupsadapter(Context mContext, ArrayList<GroupTalk> _groups) {
			inflater = LayoutInflater.from(mContext);
			groups = _groups;
		}

		public void addData(ArrayList<GroupTalk> _groups) {
			groups.addAll(_groups);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public Object getItem(int position) {
			// The Integer fallback can't reach the row-click cast, because a null list gives zero
			// rows.
			return groups == null ? Integer.valueOf(0) : (Serializable) groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return groups == null ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// No null check is needed here, since the list only calls this for positions below
			// getCount.
			GroupTalk gt = groups.get(position);

			MyGroupsViewHolder holder;
			// Each new row is inflated once and its child views are cached in the tag, so recycled
			// rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new MyGroupsViewHolder();
				convertView = inflater
						.inflate(R.layout.my_groups_list_item, null);
				holder.iv = (RoundAngleImageView) convertView
						.findViewById(R.id.my_groups_avatar);
				holder.name = (TextView) convertView
						.findViewById(R.id.my_groups_name);

				convertView.setTag(holder);
			} else {
				holder = (MyGroupsViewHolder) convertView.getTag();
			}

			holder.name.setText(gt.name);
			// The avatar URL is built from the GROUP module, the group id as a string, the small
			// image type and an empty final argument.
			holder.iv.SetUrl(Utils.getAvatarUrl(ModuleType.GROUP, gt.group_id + "",
					ImageType.IAMGE_SMALL, ""));
			return convertView;
		}

		class MyGroupsViewHolder {
			private RoundAngleImageView iv;
			private TextView name;
		}

	}

}
