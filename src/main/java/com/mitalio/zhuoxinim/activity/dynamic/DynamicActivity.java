/*
 * The layout is built in code: the publish button, the background picture, and an XListView whose
 * pull-to-refresh and footer callbacks both go through load. load fetches one page and, on
 * success, sets page and either replaces the adapter (page 1) or appends the rows (later pages).
 * act builds the action menu for a tapped dynamic, and every action ends in call, whose answer
 * triggers load(1). The picture picker and SendDynamicActivity answer through onActivityResult,
 * each under its own request code.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alvotor.common.ImageUtil;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alvotor.ui.MaskImageView;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.callback.IUploadFileListener;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends' dynamics, newest first, a page at a time (pull down reloads, the footer loads the
 * next page); "发布" opens SendDynamicActivity, after which the list reloads. Above the list, the
 * page's background picture (GetDynamicBgInvokeItem); tapping it offers to change it for a picture
 * from the album (UploadDynamicBg). Tapping a dynamic offers to praise it, to reply to it, for
 * one's own to delete it, and to delete the replies one may (one's own, or any on one's own
 * dynamic); the list then reloads.
 */
public class DynamicActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * These request codes tell onActivityResult which started screen is answering.
	 */
	private static final int REQUEST_SEND = 1;
	private static final int REQUEST_BG = 2;
	private MaskImageView bg;
	private XListView list;
	private DynamicListAdapter adapter;
	/**
	 * The last page that loaded successfully; onLoadMore asks for page + 1. It changes only when a
	 * load succeeds, so a failed load is retried with the same number.
	 */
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
		bg = new MaskImageView(this);
		bg.setId(R.id.dynamic_bg);
		bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bg.setBackgroundColor(0xFFDDDDDD);
		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DynamicActivity.this).setItems(new String[] { "更换背景" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent pick = new Intent(DynamicActivity.this, PhotoActivity.class);
						// The picker is asked for one picture with none preselected; only the
						// first returned item is used in any case.
						pick.putExtra("selected_count", 0);
						pick.putExtra("max_select_count", 1);
						startActivityForResult(pick, REQUEST_BG);
					}
				}).show();
			}
		});
		// The height is 120 density-independent pixels converted to pixels, for example 240 px at
		// density 2.0.
		root.addView(bg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (120 * getResources().getDisplayMetrics().density)));
		list = new XListView(this);
		// Zero height with weight 1 lets the list take all the height left below the button and
		// the picture.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		adapter = new DynamicListAdapter(this, new ArrayList<DynamicEntity>());
		list.setAdapter(adapter);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Asking the list view for its own adapter, not using the field, keeps positions
				// right when the list adds rows around the data. Those extra rows are not
				// DynamicEntity and are ignored.
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof DynamicEntity) {
					act((DynamicEntity) item);
				}
			}
		});
		loadBackground();
		load(1);
	}

	private void loadBackground() {
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(new GetDynamicBgInvokeItem()).SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						GetDynamicBgInvokeItem.GetDynamicBgResult result = ((GetDynamicBgInvokeItem) item).getOutPut();
						// The picture changes only on code 2000 with a non-empty address; any
						// other answer, or a failure, keeps the grey placeholder.
						if (result != null && result.code == 2000 && !TextUtils.isEmpty(result.imageurl)) {
							bg.SetUrl(result.imageurl);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
					}
				});
	}

	private void load(final int wanted) {
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(new GetDynamicsInvokeItem(wanted)).SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						// Both indicators are stopped because the request may come from either a
						// pull to refresh or a footer load.
						list.stopRefresh();
						list.stopLoadMore();
						GetDynamicsInvokeItem.GetDynamicsResult result = ((GetDynamicsInvokeItem) item).getOutPut();
						if (result == null || result.code != 2000) {
							// With no parsed result a fixed message is shown, otherwise the
							// server's own dialog text; page is left unchanged.
							ZhuoXinImApplication.showToast(result == null ? "加载失败" : result.dialog);
							return;
						}
						ArrayList<DynamicEntity> dynamics = result.dynamics == null ? new ArrayList<DynamicEntity>() : result.dynamics;
						page = wanted;
						// Page 1 replaces the adapter, so a reload drops the old rows and brings
						// back the footer. An empty later page means there are no more pages, so
						// the footer is removed; any other page is appended.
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
		// Ownership comes from comparing the logged-in cust_id with the dynamic's. It also decides
		// which replies may be deleted.
		final boolean mine = ZhuoXinImApplication.getCustId().equals(dynamic.cust_id);
		List<String> actions = new ArrayList<String>();
		actions.add("赞");
		actions.add("评论");
		if (mine) {
			actions.add("删除");
		}
		// deletable keeps the replies in the same order as their menu entries, which follow the
		// fixed actions.
		final List<Reply> deletable = new ArrayList<Reply>();
		for (Reply reply : dynamic.reply_list == null ? new ArrayList<Reply>() : dynamic.reply_list) {
			if (mine || ZhuoXinImApplication.getCustId().equals(reply.cust_id)) {
				deletable.add(reply);
				actions.add("删除评论: " + reply.reply_content);
			}
		}
		// replies is the number of fixed actions before the reply entries: 3 on one's own dynamic,
		// otherwise 2. Example: one's own dynamic with two replies gives 5 entries and replies 3,
		// so which 3 maps to deletable.get(0). Someone else's dynamic with one own reply gives 3
		// entries and replies 2, so which 2 maps to deletable.get(0).
		final int replies = actions.size() - deletable.size();
		new AlertDialog.Builder(this).setItems(actions.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// info_id must hold a decimal int for the praise, reply and delete calls; reply_id
				// is parsed as a long.
				int infoId = Integer.parseInt(dynamic.info_id);
				if (which == 0) {
					call(new PraiseDynamicsInvokeItem(infoId));
				} else if (which == 1) {
					reply(infoId);
				} else if (which < replies) {
					call(new DelDynamicsInvokeItem(infoId));
				} else {
					call(new DelReplyInvokeItem(Long.parseLong(deletable.get(which - replies).reply_id)));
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
						// Empty or all-space text sends nothing. Other text is sent untrimmed,
						// with 0 as the first argument.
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
						// The list reloads from page 1 after every answer, whatever its code; a
						// request failure only shows the reason and does not reload.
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
		// A publish reloads the list only when SendDynamicActivity reports RESULT_OK; cancelling
		// leaves the list as it is.
		if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
			load(1);
		} else if (requestCode == REQUEST_BG && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<PhotoItem> picked = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
			if (picked == null || picked.isEmpty()) {
				return;
			}
			// Only the first picked picture is used. It is shrunk with bounds 720 by 720 and
			// turned into bytes, and the upload carries these bytes, not the original file.
			byte[] picture = ImageUtil.GetBytesFromBitmap(ImageUtil.CompressImage(picked.get(0).getPath(), 720, 720), 80);
			new UploadDynamicBg(picture, new IUploadFileListener() {
				@Override
				public void OnUploadFile(FileMessage fileMessage) {
					if (fileMessage.code == 2000) {
						// the picture's address comes back in extension (UploadDynamicBg)
						bg.SetUrl(fileMessage.extension);
					}
					// A message is shown either way: the server's dialog, or a fixed failure text
					// when the dialog is empty.
					ZhuoXinImApplication.showToast(TextUtils.isEmpty(fileMessage.dialog) ? "设置失败" : fileMessage.dialog);
				}
			});
		}
	}
}
