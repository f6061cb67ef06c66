/*
 * Shows the signed-in user's chat groups in a pull-to-refresh list and opens a group chat when a
 * row is tapped. The screen first fills from groups of type "1" in the local SQLite store, then
 * asks the server for the list. A successful reply is written to the store, and the list is read
 * back from it before it is shown. Changes to the empty view, the list and the progress bar go
 * through myHandler messages, so each path queues a message instead of touching the views itself.
 * Reloads come from pull-to-refresh, from a RefreshFragment event with its group flag set, and
 * from the chat screen returning result 101 for request 100.
 */
package com.alnemex.zx.metome.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.Group;
import com.alnemex.zx.metome.bean.RefreshFragment;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.DialogUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {
	/**
	 * Bundle key under which newInstance stores the optional Classification that onCreateView
	 * reads back.
	 */
	private static final String ARG_PARAM1 = "param1";

	/**
	 * A fragment built without this factory has no arguments, so classification stays null and
	 * tapping a row opens the chat directly, with no share dialog.
	 */
	public static GroupFragment newInstance(Classification classification) {
		GroupFragment fragment = new GroupFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM1, classification);
		fragment.setArguments(args);
		return fragment;
	}

	private GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();

	private XListView my_groups_list;
	private RelativeLayout no_group_tv;
	private int page = 1;
	private MyGroupsadapter2 myGroupsadapter2;
	/**
	 * Replaced with a new list on each successful load; the adapter keeps whichever list reference
	 * it was given when it was built.
	 */
	private ArrayList<Group> groupList;
	private PopupWindow popupWindow;
	private View progress;
	private Classification classification;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events arrive only while the view
		// exists; the onEventMainThread name makes EventBus deliver them on the UI thread.
		EventBus.getDefault().register(this);
		// The cast assumes the host activity is an IMActivity; any other host throws
		// ClassCastException here.
		if (UserUtil.readUserInfo().getUser_Id() == null
				|| UserUtil.readUserInfo().getUser_Id().isEmpty()) {
			((IMActivity) getActivity()).gotoLogin();
		}
		Log.e("onCreateView", "onCreateView");
		view = inflater.inflate(R.layout.fragment_group, container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey(ARG_PARAM1)) {
				classification = (Classification) bundle.get(ARG_PARAM1);
			}
		}

		initViews();
		initListener();

		// These messages are queued, so they take effect after onCreateView returns and in the
		// order sent; the NOTEMPTY message below, when sent, runs after EMPTY and so wins.
		myHandler.sendEmptyMessage(HANDLER_LIST_EMPTY);// 默认显示空界面
		myHandler.sendEmptyMessage(HANDLER_PROGRESS_DIS);// 默认隐藏进度条
		// The cached copy is shown before the network reply arrives; the same type filter is used
		// when re-reading after a save.
		groupList = MySqliteManager.getInstance().queryGroupsByType("1");
		if (groupList != null && groupList.size() != 0) {
			myGroupsadapter2 = new MyGroupsadapter2(getActivity(), groupList);
			my_groups_list.setAdapter(myGroupsadapter2);
			myHandler.sendEmptyMessage(HANDLER_LIST_NOTEMPTY);
		}
		getMyData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserUtil.readUserInfo().getUser_Id() == null
				|| UserUtil.readUserInfo().getUser_Id().isEmpty()) {
			((IMActivity) getActivity()).gotoLogin();
		}
	}

	/**
	 * Root of the inflated layout; it must be set before initViews, which looks up every child
	 * view through it.
	 */
	private View view;

	private void initViews() {

		my_groups_list = (XListView) view.findViewById(R.id.group_list);
		no_group_tv = (RelativeLayout) view.findViewById(R.id.empty_view);
		progress = view.findViewById(R.id.progress);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(RefreshFragment event) {
		// Only events with the refresh-group flag set reload the list; the empty view is shown
		// until the reply brings the list back.
		if (event.isRefreshGroup()) {
			myHandler.sendEmptyMessage(HANDLER_LIST_EMPTY);// 默认显示空界面
			getMyData();
		}

	}

	private void initListener() {
		// Load-more is turned off, so in practice only pull-to-refresh calls this listener; both
		// callbacks reload the whole list, because no page is sent.
		my_groups_list.setPullLoadEnable(false);
		my_groups_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getMyData();
			}

			@Override
			public void onLoadMore() {
				getMyData();
			}
		});
		my_groups_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, long id) {
						// With a Classification, the chat opens only after the user confirms the
						// share dialog, and the Classification travels to MessageListActivity as
						// the "classification" extra.
						if (classification != null) {
							DialogUtils
									.createShareMsgDialog(
											getActivity(),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Login is checked when the dialog button is
													// pressed, not when the row was tapped.
													if (UserUtil
															.readUserInfo() == null
															|| UserUtil
																	.readUserInfo()
																	.getUser_Id() == null) {
														Toast.makeText(
																getActivity(),
																"未登陆",
																Toast.LENGTH_SHORT)
																.show();
														return;
													}
													Group gt = (Group) parent
															.getAdapter()
															.getItem(position);

													Intent intent = new Intent(
															getActivity(),
															MessageListActivity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													// chat_id is the group's Cg_Id as a string and
													// chatType is "2" for every group opened here;
													// request code 100 is the one onActivityResult
													// checks.
													String to_id = String
															.valueOf(gt
																	.getCg_Id());
													intent.putExtra("chat_id",
															to_id);
													intent.putExtra("chatType",
															"2");
													intent.putExtra(
															"classification",
															classification);
													startActivityForResult(
															intent, 100);
												}
											});
						} else {
							Group gt = (Group) parent.getAdapter().getItem(
									position);
							Intent intent = new Intent(getActivity(),
									MessageListActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							String to_id = String.valueOf(gt.getCg_Id());
							intent.putExtra("chat_id", to_id);
							intent.putExtra("chatType", "2");
							startActivityForResult(intent, 100);
						}

					}
				});
	}

	/**
	 * Stops both the refresh and the load-more animations, so it works whichever gesture started
	 * the request.
	 */
	private void onLoad() {
		my_groups_list.stopRefresh();
		my_groups_list.stopLoadMore();
	}

	/**
	 * Uses the stored token if there is one; otherwise it asks UserUtil for a token and requests
	 * the list only on success. If getting a token fails, the list and any running refresh are
	 * left as they are.
	 */
	private void getMyData() {
		String token = UserUtil.readToken();
		if (TextUtils.isEmpty(token)) {
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {
				@Override
				public void onSuccessful(Object token) {
					getAllGroup(token.toString());
				}

				@Override
				public void onFailure(Object result) {

				}
			});
		} else {
			getAllGroup(token.toString());
		}
	}

	private void getAllGroup(String token) {
		// The progress bar is shown before the post; both callbacks below end by sending
		// HANDLER_PROGRESS_DIS to hide it.
		myHandler.sendEmptyMessage(HANDLER_PROGRESS_SHOW);
		Log.e("token-->", "requesting group list");
		// The parameter map is empty; the token goes in the query string.
		final HashMap<String, String> map = new HashMap<String, String>();
		HttpService
				.post2(getActivity(),
						"http://app.chat-service.example/Mobile/friend/getMyChatGroupList?secure_tokenid="
								+ token, map, new HttpService.DataCallback() {
							@Override
							public void onHandle(Object result) {
								try {
									Log.e("onHandle", result.toString());
									JSONObject jsonObject = new JSONObject(
											result.toString());
									// Expects a reply shaped
									// {"result":{"code":...,"value":[...]}}; any other code shows
									// the top-level errorMessage as a toast.
									if (jsonObject.getJSONObject("result")
											.getString("code")
											.equals("10000")) {
										onLoad();
										Gson gs = new Gson();
										groupList = new ArrayList<Group>();
										JSONArray jsonArray = jsonObject
												.getJSONObject("result")
												.getJSONArray("value");
										if (jsonArray.length() > 0) {

											// Each array element is turned into a Group with Gson.
											// For example, a value array of three objects gives
											// three Groups, which are stored and then read back
											// through queryGroupsByType.
											for (int i = 0; i < jsonArray
													.length(); i++) {
												JSONObject jsonObject2 = (JSONObject) jsonArray
														.get(i);
												Group gp = gs.fromJson(
														jsonObject2.toString(),
														Group.class);
												groupList.add(gp);
											}
											MySqliteManager
													.getInstance()
													.insertAllGroup(groupList);
											groupList = MySqliteManager
													.getInstance()
													.queryGroupsByType("1");
											myGroupsadapter2 = new MyGroupsadapter2(
													getActivity(), groupList);
											my_groups_list
													.setAdapter(myGroupsadapter2);
											myHandler
													.sendEmptyMessage(HANDLER_LIST_NOTEMPTY);
										} else {
											// An empty reply still passes the empty list to
											// insertAllGroup; the old adapter is left in place
											// while the empty view hides the list.
											MySqliteManager
													.getInstance()
													.insertAllGroup(groupList);
											myHandler.sendEmptyMessage(HANDLER_LIST_EMPTY);
										}

									} else {
										Toast.makeText(
												getActivity(),
												jsonObject
														.getString("errorMessage"),
												Toast.LENGTH_SHORT).show();
									}

								} catch (JSONException e) {
									// Malformed JSON or a missing key, such as an absent
									// errorMessage, lands here; the list keeps its old contents,
									// and the lines after the catch still stop the refresh and
									// hide the progress bar.
									e.printStackTrace();
								}
								onLoad();
								myHandler.sendEmptyMessage(HANDLER_PROGRESS_DIS);
							}

							@Override
							public void onFailure(Object result) {
								onLoad();
								myHandler.sendEmptyMessage(HANDLER_PROGRESS_DIS);
							}
						});
	}

	/**
	 * Adapter over Group rows; each row shows the group name and a fixed group avatar. It holds
	 * the given list by reference, not a copy.
	 */
	class MyGroupsadapter2 extends BaseAdapter {

		LayoutInflater inflater;

		private ArrayList<Group> groups;

		public MyGroupsadapter2(Context mContext, ArrayList<Group> _groups) {
			this.inflater = LayoutInflater.from(mContext);
			this.groups = _groups;
			// Building the adapter also queues the empty or non-empty visibility message based on
			// the starting size; _groups must not be null, because size() is called on it.
			if (groups.size() < 1) {
				myHandler.sendEmptyMessage(HANDLER_LIST_EMPTY);
			} else {
				myHandler.sendEmptyMessage(HANDLER_LIST_NOTEMPTY);
			}
		}

		/**
		 * Appends to the held list, which is the same object the caller passed in, and then
		 * redraws.
		 */
		public void addData(ArrayList<Group> _groups) {
			this.groups.addAll(_groups);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups == null ? 0 : groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return groups == null ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views through a MyGroupsViewHolder stored as the view tag, so
			// findViewById runs only when a row is first inflated.
			Group gt = groups.get(position);
			MyGroupsViewHolder holder;
			if (convertView == null) {
				holder = new MyGroupsViewHolder();
				convertView = inflater.inflate(R.layout.my_groups_list_item,
						null);
				holder.iv = (RoundAngleImageView) convertView
						.findViewById(R.id.my_groups_avatar);
				holder.name = (TextView) convertView
						.findViewById(R.id.my_groups_name);
				convertView.setTag(holder);

			} else {
				holder = (MyGroupsViewHolder) convertView.getTag();

			}

			holder.name.setText(gt.getCg_Name());
			holder.iv.setImageResource(R.drawable.avatar_group_all);

			return convertView;
		}

		/**
		 * Swaps in a new list reference instead of copying it, then redraws.
		 */
		public void updateMsg(ArrayList<Group> groups) {
			this.groups = groups;
			this.notifyDataSetChanged();
		}

		public ArrayList<Group> getGroups() {
			return groups;
		}

		class MyGroupsViewHolder {
			private RoundAngleImageView iv;
			private TextView name;

		}
	}

	/**
	 * Message codes read by myHandler; UPDATE_DEL_LIST matches a branch that does nothing.
	 */
	private static final int UPDATE_DEL_LIST = 0;
	private static final int HANDLER_LIST_EMPTY = 1;
	private static final int HANDLER_LIST_NOTEMPTY = 2;
	private static final int HANDLER_PROGRESS_SHOW = 3;
	private static final int HANDLER_PROGRESS_DIS = 4;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment,
	 * normally the main thread, so view changes run there. The null checks cover messages that
	 * arrive before initViews has set the views.
	 */
	public Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_DEL_LIST) {
			} else if (msg.what == HANDLER_LIST_EMPTY) {
				if (no_group_tv != null) {
					no_group_tv.setVisibility(View.VISIBLE);
				}
				if (my_groups_list != null) {
					my_groups_list.setVisibility(View.GONE);
				}
			} else if (msg.what == HANDLER_LIST_NOTEMPTY) {
				if (no_group_tv != null) {
					no_group_tv.setVisibility(View.GONE);
				}
				if (my_groups_list != null) {
					my_groups_list.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == HANDLER_PROGRESS_SHOW) {
				if (progress != null) {
					progress.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == HANDLER_PROGRESS_DIS) {
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
			}
		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the chat screen started with request code 100 returns result code 101.
		if (requestCode == 100 && resultCode == 101) {
			myHandler.sendEmptyMessage(HANDLER_LIST_EMPTY);// 默认显示空界面
			getMyData();
		}
	}
}
