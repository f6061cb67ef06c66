/*
 * Shows the friend requests handed over by the starting intent in a swipeable list, each row built
 * by AcceptRequestAdapter from the FriendInfo list. onCreate loads the list first and then builds
 * the views. The title bar's left button closes the screen. The swipe listener keeps at most one
 * row open at a time.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.AcceptRequestAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.swipelistview.BaseSwipeListViewListener;
import com.alnemex.zx.metome.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class AcceptFriendRquestActivity extends BaseActivity {
	
	protected static final String TAG = AcceptFriendRquestActivity.class.getName();

	private TitleBarView mTitleBarView;
	private SwipeListView swipeListView;
	
	private List<FriendInfo> requestList;
	private AcceptRequestAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accept_friend_request);
		// initData has to run before initView, because initView passes requestList to the adapter;
		// in the other order the adapter would get null.
		initData();
		initView();
	}

	private void initData()
	{
		requestList = new ArrayList<FriendInfo>();
		
		Intent intent = getIntent();
		// The starting intent must carry extras holding a List of FriendInfo under "requestList".
		// getExtras() returns null when there are none, and this line then throws. The cast is
		// unchecked.
		requestList = (List<FriendInfo>)(intent.getExtras().get("requestList"));
	}
	
	private void initView()
	{
		
		mTitleBarView = (TitleBarView) findViewById(R.id.titleBar);
		swipeListView = (SwipeListView)findViewById(R.id.friend_swipelistview);
		
		/**** titlebar ****/
		//设置标题显示栏为 0,0,0
		mTitleBarView.setCommonTitle(0, 0, 0);
		//设置titlebar左边按钮的样式
		mTitleBarView.setBtnLeft(R.drawable.btn_back_all);
		mTitleBarView.setBtnRight(R.drawable.btn_friend_add);
		//设置右边按钮的文字
		mTitleBarView.setBtnRight(getResources().getString(R.string.im_refuse_all));
		//设置标题内容
		mTitleBarView.setTitleText(getResources().getString(R.string.im_friends_request));
		
		adapter = new AcceptRequestAdapter(this,requestList);
		swipeListView.setAdapter(adapter);
		
		/**** titlebar 监听事件 ****/
		//titlebar左边事件， 返回按钮
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AcceptFriendRquestActivity.this.finish();
			}
		});
		
		//titlebar 右边按钮
		mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onListChanged() {
				Log.d(TAG, "onListChanged");
				
				//当listview发生改变的时候，调用此方法
				swipeListView.closeOpenedItems();
			}

			@Override
			public void onOpened(int position, boolean toRight) 
			{
				//打开一项时，关闭其他已打开的项
				swipeListView.closeOpenedItemsBeside(position);
				Log.d(TAG, "onOpened:"+position+","+toRight);
			}

		});
	}
	
	
	
}
