package com.mitalio.zhuoxinim.activity.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.widget.XListView;

import java.util.ArrayList;

/**
 * The friends' dynamics, newest first, a page at a time (pull down reloads, the footer loads the
 * next page); "发布" opens SendDynamicActivity, after which the list reloads. Tapping a dynamic
 * offers to praise it, to reply to it and, for one's own, to delete it; the list then reloads.
 */
public class DynamicActivity extends Activity implements XListView.IXListViewListener {
	private static final int REQUEST_SEND = 1;
	private XListView list;
	private DynamicListAdapter adapter;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView send = new TextView(this);
		send.setText("发布");
		send.setPadding(24, 24, 24, 24);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(DynamicActivity.this, SendDynamicActivity.class), REQUEST_SEND);
			}
		});
		root.addView(send);
		list = new XListView(this);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		adapter = new DynamicListAdapter(this, new ArrayList<DynamicEntity>());
		list.setAdapter(adapter);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof DynamicEntity) {
					act((DynamicEntity) item);
				}
			}
		});
		load(1);
	}

	private void load(final int wanted) {
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(new GetDynamicsInvokeItem(wanted)).SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						list.stopRefresh();
						list.stopLoadMore();
						GetDynamicsInvokeItem.GetDynamicsResult result = ((GetDynamicsInvokeItem) item).getOutPut();
						if (result == null || result.code != 2000) {
							ZhuoXinImApplication.showToast(result == null ? "加载失败" : result.dialog);
							return;
						}
						ArrayList<DynamicEntity> dynamics = result.dynamics == null ? new ArrayList<DynamicEntity>() : result.dynamics;
						page = wanted;
						if (wanted == 1) {
							adapter = new DynamicListAdapter(DynamicActivity.this, dynamics);
							list.setAdapter(adapter);
							list.showFooterView();
						} else if (dynamics.isEmpty()) {
							list.removeFooterView();
						} else {
							adapter.addData(dynamics);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						list.stopRefresh();
						list.stopLoadMore();
						ZhuoXinImApplication.showToast(reason);
					}
				});
	}

	private void act(final DynamicEntity dynamic) {
		final boolean mine = ZhuoXinImApplication.getCustId().equals(dynamic.cust_id);
		String[] actions = mine ? new String[] { "赞", "评论", "删除" } : new String[] { "赞", "评论" };
		new AlertDialog.Builder(this).setItems(actions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int infoId = Integer.parseInt(dynamic.info_id);
				if (which == 0) {
					call(new PraiseDynamicsInvokeItem(infoId));
				} else if (which == 1) {
					reply(infoId);
				} else {
					call(new DelDynamicsInvokeItem(infoId));
				}
			}
		}).show();
	}

	private void reply(final int infoId) {
		final EditText text = new EditText(this);
		text.setHint("评论");
		new AlertDialog.Builder(this).setView(text).setNegativeButton("取消", null)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(text.getText().toString().trim())) {
							call(new ReplyDynamicsInvokeItem(0, infoId, text.getText().toString()));
						}
					}
				}).show();
	}

	/** Sends a praise, reply or delete; the server's answer is shown and the list reloads. */
	private void call(HttpInvokeItem item) {
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						HttpInvokeResult result = (HttpInvokeResult) item.GetResultObject();
						if (result != null) {
							ZhuoXinImApplication.showToast(result.dialog);
						}
						load(1);
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						ZhuoXinImApplication.showToast(reason);
					}
				});
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		load(page + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
			load(1);
		}
	}
}
