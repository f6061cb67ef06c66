/*
 * Lists the user's collected entries fetched from the server. A tap on a module-2 entry opens
 * CollectContentDetailActivity, and a long press deletes an entry after confirmation. The collects
 * list is shared with MyColletListAdapter: getData installs it, and deleteCollect removes from it
 * and hands it back through setData. Request callbacks post to myHandler to hide the loading view
 * (message 0) or reveal the empty-list text (message 1). getData must run after initView, because
 * both it and the handler use the views looked up there.
 */
package com.mitalio.zhuoxinim.activity.mycollect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.invokeitems.collect.CollectListInvokeItem;
import com.mitalio.zhuoxinim.invokeitems.collect.DeleteCollectInvokeItem;
import com.mitalio.zhuoxinim.widget.MyDialog;

import java.util.ArrayList;

public class MyCollectListActivity extends Activity
{
	private ListView listView;
	private TextView middleText;
	private View loading;
	private TextView no_data_tv;
	private MyColletListAdapter adapter;
	private ArrayList<MyCollect> collects;
	
	/**
	 * Created during construction on the thread that builds the activity, so callbacks that send
	 * messages here have their view changes applied on that thread. Any what value other than 0 or
	 * 1 is ignored.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == 0)
			{
				if(loading != null)
				loading.setVisibility(View.GONE);
			}
			else if(msg.what == 1)
			{
				if(no_data_tv != null)
				no_data_tv.setVisibility(View.VISIBLE);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		ZhuoXinImApplication.mApplication.addActivity(this);
		initView();
		initListener();
		getData();
	}
	
	private void initView()
	{
		no_data_tv = (TextView)findViewById(R.id.no_data_tv);
		no_data_tv.setText("您还没有任何收藏");
		middleText = (TextView)findViewById(R.id.title_textview);
		middleText.setText("我的收藏");
		listView = (ListView)findViewById(R.id.listview);
		loading = findViewById(R.id.loading);
		listView.setDividerHeight(0);
	}
	
	private void initListener()
	{
		this.findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MyCollect myCollect = (MyCollect)parent.getAdapter().getItem(position);
				
				// Entries from any other module do nothing on tap.
				if (myCollect.module_id == 2)
				{
					Intent intent = new Intent(MyCollectListActivity.this, CollectContentDetailActivity.class);
					intent.putExtra("type_id", myCollect.type_id);
					// The whole entry is passed as a Serializable extra, and the detail screen
					// reads it back under the same key.
					intent.putExtra("my_collect", myCollect);
					
					startActivity(intent);
				}
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyCollect myCollect = (MyCollect)parent.getAdapter().getItem(position);
				if (myCollect != null)
				{
					MyDialog.Builder alertDialog = new MyDialog.Builder(MyCollectListActivity.this);
					alertDialog.setTitle(R.string.dialog_title);
					alertDialog.setMessage(getResources().getString(R.string.delete_collect));
					alertDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The entry's favorite_id, not its list position, identifies what to
							// delete, so the later removal finds the entry by id.
							deleteCollect(myCollect.favorite_id);
						}
						
					});
					alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.create().show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire for the same touch.
				return true;
			}
		});
	}
	
	private void getData()
	{
		// Shown here and hidden by message 0 on both success and failure.
		loading.setVisibility(View.VISIBLE);
		CollectListInvokeItem item = new CollectListInvokeItem();
		
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() 
		{
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
				
			}
			
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath)
			{
				myHandler.sendEmptyMessage(0);
				CollectListInvokeItem.CollectListInvokeItemResult result = ((CollectListInvokeItem)item).getOutput();
				// Any code other than 2000 only hides the loading view: nothing is listed and no
				// message is shown.
				if (result.code == 2000)
				{
					// A null or empty list reveals the empty-state text instead of building an
					// adapter.
					if(result.collect_list==null||result.collect_list.size()<1){
						myHandler.sendEmptyMessage(1);
					}else{
					collects = result.collect_list;
					// The adapter is created and attached on the first non-empty result only.
					if (adapter == null)
					{
						adapter = new MyColletListAdapter(MyCollectListActivity.this, collects);
						listView.setAdapter(adapter);
					}
				}
				}
			}
			
			@Override
			public void OnFail(boolean isCache, String reason)
			{
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}
	
	private void deleteCollect(final int favorite_id)
	{
		// Hidden again by message 0 on either outcome, unless the activity is already finishing.
		loading.setVisibility(View.VISIBLE);
		
		DeleteCollectInvokeItem item = new DeleteCollectInvokeItem(favorite_id);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener()
		{
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath)
			{
				// Callbacks that arrive after the activity has started finishing are dropped, so
				// no toast or list change happens.
				if (!isFinishing())
				{
					myHandler.sendEmptyMessage(0);
					DeleteCollectInvokeItem.DeleteCollectInvokeItemResult result = ((DeleteCollectInvokeItem)item).getOutput();
					// A null result returns after hiding the loading view and leaves the list
					// unchanged.
					if (result == null)
					{
						return;
					}

					if (result.code == 2000)
					{
						ZhuoXinImApplication.showToast("删除成功");
						// Removes only the first entry whose favorite_id matches, then stops, so
						// the shrinking list never shifts an index the loop still visits. With no
						// match the list is left as it was.
						for (int i = 0, size = collects.size(); i < size; i++)
						{
							if (collects.get(i).favorite_id == favorite_id)
							{
								collects.remove(i);
								break;
							}
						}
						// Passing the same list back makes the adapter call notifyDataSetChanged,
						// which redraws the rows without the removed entry.
						adapter.setData(collects);
					}
				}
			}
			
			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes)
			{
				
			}
			
			@Override
			public void OnFail(boolean isCache, String reason)
			{
				if (!isFinishing())
				{
					myHandler.sendEmptyMessage(0);
					ZhuoXinImApplication.showToast("删除失败");
				}
			}
		});
	}
	
}
