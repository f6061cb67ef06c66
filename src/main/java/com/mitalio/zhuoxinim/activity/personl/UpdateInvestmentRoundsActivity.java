/*
 * Lets the user choose one investment round from five fixed entries and save it as
 * "invest_rounds". A private adapter keeps at most one entry's selected flag set and shows a check
 * image on that row. A row tap records the tapped entity and moves the mark. Save sends the
 * entity's name and, on code 2000, returns it to the caller under "investment". Unlike the two
 * sibling screens, the callbacks here hide the loading view directly.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.InvestmentEntity;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.ArrayList;

/*
 * 更改投资轮次
 */
public class UpdateInvestmentRoundsActivity extends Activity {

	private ListView mListView;									//ListView
	private LayoutInflater mInflater = null;					//LayoutInflater
	private UpdateInvestmentdAdatper adapter = null;			//Adapter	
	/**
	 * This becomes null when the caller sends no "type_name", and then no row is preselected.
	 */
	private String type_name = "";								//类型
	/**
	 * Set only by a row tap. Preselection from type_name does not set it, so save asks "请选择" until
	 * the user taps a row.
	 */
	private InvestmentEntity entity = null;
	private View loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);		//将该Activity添加到List的集合中进行统一管理
		setContentView(R.layout.activity_update_quota_layout);
		if(getIntent() != null){
			type_name = getIntent().getStringExtra("type_name");
		}
		// initView must run first: the listeners need mListView, and getView needs mInflater.
		initView();
		initLisenter();
		initData();
	}
	
	/**
	 * Description:加载控件
	  
	 */
	@SuppressLint("InflateParams")
	private void initView(){
		((TextView)findViewById(R.id.title_textview)).setText("投资轮次");
		((TextView)findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.update_quota_list);
		mInflater=LayoutInflater.from(this);
		loading = findViewById(R.id.loading);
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
		
		//保存的监听事件
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(entity != null){
					InvestmentRounds("invest_rounds",entity.getName());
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
				entity = (InvestmentEntity) parent.getAdapter().getItem(position);
				adapter.updateSelected(position);
			}
		});
	}
	
	/**
	 * Description:加载数据
	 */
	private void initData(){
		
		// The list is local, so only the adapter keeps a reference to it after initData returns.
		ArrayList<InvestmentEntity> list = new ArrayList<InvestmentEntity>(); 
		InvestmentEntity entity1 = new InvestmentEntity(0,"天使初创期"); 
		InvestmentEntity entity2 = new InvestmentEntity(1,"成长发展期"); 
		InvestmentEntity entity3 = new InvestmentEntity(2,"成熟期"); 
		InvestmentEntity entity4 = new InvestmentEntity(3,"收购"); 
		InvestmentEntity entity5 = new InvestmentEntity(4,"不限"); 
		
		list.add(entity1);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		list.add(entity5);

		
		adapter = new UpdateInvestmentdAdatper(list);
		mListView.setAdapter(adapter);
		// Marks the first entry whose name equals type_name, clearing any other mark.
		for(int i = 0,size = list.size();i<size;i++){
			if(list.get(i).getName().equals(type_name)){
				adapter.updateSelected(i);
				break;
			}
		}
	}
	
	/**
	 * description:更新轮次
	 * @param field
	 * @param value
	 */
	private void InvestmentRounds(String field,final String value){
		// Both callbacks hide this loading view, so it does not stay visible after a failure or a
		// code other than 2000.
		loading.setVisibility(View.VISIBLE);
		UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value, new OnCommonCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				loading.setVisibility(View.GONE);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult)result;
				// Only code 2000 closes the screen with a result. Other codes leave it open with
				// no message.
				if(results.code == 2000){
					ZhuoXinImApplication.showToast(results.message.dialog);
					Intent intent = new Intent();
					// The result key "investment" differs from the "invest_rounds" field that was
					// sent.
					intent.putExtra("investment", value);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
			@Override
			public void onFailed(String reason) {
				loading.setVisibility(View.GONE);
				ZhuoXinImApplication.showToast(reason);
			}
		});
	}
	
	
	/**
	 * Single-choice adapter: each call to updateSelected leaves exactly one entry flagged and
	 * redraws the list.
	 */
	private class UpdateInvestmentdAdatper extends BaseAdapter{

		private ArrayList<InvestmentEntity> list = new ArrayList<InvestmentEntity>();
		
		public UpdateInvestmentdAdatper(ArrayList<InvestmentEntity> _list) {
			list = _list;
		}
		
		/**
		 * For example, with entry 0 marked, updateSelected(2) first clears all five flags and then
		 * sets entry 2. index must be a valid position.
		 */
		private void updateSelected(int index){
			for(int i = 0,size = list.size();i<size;i++){
				list.get(i).setIs_selected(false);
			}
			list.get(index).setIs_selected(true);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// The position doubles as the row id.
			return list == null ? 0 : position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InvestmentViewHolder holder = null;
			InvestmentEntity investment = list.get(position);
			
			if(convertView == null){
				holder = new InvestmentViewHolder();
				convertView = mInflater.inflate(R.layout.update_quota_list_item_layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.update_quota_name);
				holder.selected_iv = (ImageView) convertView.findViewById(R.id.update_quota_iv);
				convertView.setTag(holder);
			}else{
				holder = (InvestmentViewHolder) convertView.getTag();
			}
			holder.name.setText(investment.getName());
			// Both branches set the image's visibility, so a recycled row does not keep the check
			// of the entry it showed before.
			if(investment.isIs_selected()){
				holder.selected_iv.setVisibility(View.VISIBLE);
			}else{
				holder.selected_iv.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class InvestmentViewHolder{
			private TextView name;
			private ImageView selected_iv;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(this);					//将Activity移除
	}
}
