/*
 * Lets the user choose one financing stage from seven fixed entries and save it to the profile as
 * "financing_status". A row tap stores the tapped entity and passes its position to the shared
 * adapter to mark it. Save sends that entity's name through UpdatePersonInfoCommonHandle and, on
 * code 2000, returns the name to the caller. The loading view is shown before the request and
 * hidden through myHandler when either callback arrives.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.UpdateInvestmentdAdatper;
import com.mitalio.zhuoxinim.entities.FinancingStatusEntity;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.ArrayList;

/*
 * 修改融资状态Activity
 */
public class UpdateFinancingStatusActivity extends Activity {

	private ListView mListView;											//Listview
	private UpdateInvestmentdAdatper adapter = null;					//Adapter
	private boolean is_screening_project = false;						//是否从项目筛选点过来
	private View loading;
	
	ArrayList<FinancingStatusEntity> list = new ArrayList<FinancingStatusEntity>();
	
	/**
	 * getStringExtra gives null when the extra is absent. In that case equals never matches in
	 * initData, and no row is preselected.
	 */
	private String type_name = "";										//类型
	
	/**
	 * Holds the row last tapped and is set only in onItemClick. A row preselected from type_name
	 * leaves it null, so save shows "请选择" until a row is tapped.
	 */
	private FinancingStatusEntity entity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);			//将该Activity添加到List的集合中进行统一管理
		setContentView(R.layout.activity_update_quota_layout);
		if(getIntent() != null){
			is_screening_project = getIntent().getBooleanExtra("is_screening_project", false);
			type_name = getIntent().getStringExtra("type_name");
		}
		initView();
		initLisenter();
		initData();
	}
	
	/**
	 * description:加载控件 
	  
	 */
	private void initView(){
		loading = findViewById(R.id.loading);
		((TextView)findViewById(R.id.title_textview)).setText("融资状态");
		((TextView)findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.update_quota_list);
	}
	
	/**
	 * Description:加载监听事件
	  
	 */
	private void initLisenter(){
		
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//右边文字按键的监听事件
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No request is sent without a tapped row.
				if(entity != null){
					updateQuota("financing_status",entity.getName());
				}else{
					ZhuoXinImApplication.showToast("请选择");
				}
			}
		});
		
		//ListView条目的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped entity is stored before the adapter is told to mark it, so save
				// always sends the row the user last tapped.
				entity = (FinancingStatusEntity) parent.getAdapter().getItem(position);
				adapter.updateSelected(position);
			}
		});
	}
	
	/**
	 * description:加载数据
	  
	 */
	private void initData(){
		FinancingStatusEntity entity1 = new FinancingStatusEntity("0","未启动"); 
		FinancingStatusEntity entity2 = new FinancingStatusEntity("1","天使轮"); 
		FinancingStatusEntity entity3 = new FinancingStatusEntity("2","Pre-A轮"); 
		FinancingStatusEntity entity4 = new FinancingStatusEntity("3","A轮"); 
		FinancingStatusEntity entity5 = new FinancingStatusEntity("4","B轮"); 
		FinancingStatusEntity entity6 = new FinancingStatusEntity("5","C轮以后"); 
		FinancingStatusEntity entity7 = new FinancingStatusEntity("6","并购"); 
		
		list.add(entity1);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		list.add(entity5);
		list.add(entity6);
		list.add(entity7);
		
		adapter = new UpdateInvestmentdAdatper(this,list);
		mListView.setAdapter(adapter);
		// Preselects the first entry whose name equals type_name. The break stops the search after
		// that match.
		for(int i = 0,size = list.size();i<size;i++){
			if(list.get(i).getName().equals(type_name)){
				adapter.updateSelected(i);
				break;
			}
		}
	}
	
	/**
	 * description:更新融资状态
	 * @param field
	 * @param value
	 */
	private void updateQuota(String field,final String value){
		loading.setVisibility(View.VISIBLE);
		UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value, new OnCommonCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult)result;
				// Only code 2000 shows the server's message and closes the screen. Other codes
				// leave it open after the loading view is hidden.
				if(results.code == 2000){
					ZhuoXinImApplication.showToast(results.message.dialog);
						Intent intent = new Intent();
						// The chosen name is returned under the same key that was sent to the
						// server.
						intent.putExtra("financing_status", value);
						setResult(RESULT_OK, intent);
						finish();
				}
			}
			
			@Override
			public void onFailed(String reason) {
				myHandler.sendEmptyMessage(0);
				ZhuoXinImApplication.showToast(reason);
			}
		});
	}
	
	/**
	 * description:返回键 
	
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Description:释放资源
	  
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);					//将Activity移除
	}
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0, which both callbacks send, hides the loading view. The null check covers
			// a message that arrives before initView has run.
			switch (msg.what) {
			case 0:
				if(loading != null){
					loading.setVisibility(View.GONE);
				}				
				break;
			}
		}
	};
}
