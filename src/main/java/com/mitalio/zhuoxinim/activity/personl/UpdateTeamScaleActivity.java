/*
 * Presents a fixed list of seven team-size options as a single-choice list, preselects the one
 * whose label equals the "type_name" extra, and on save sends the chosen label under the key
 * "team_scope" through UpdatePersonInfoCommonHandle. Item clicks set the chosen entity in a field,
 * and the save button reads that field. The adapter's updateSelected keeps exactly one entity
 * flagged, so getView shows one checkmark. A loading view is shown before the request and hidden
 * through myHandler on both success and failure. On response code 2000 the label is returned to
 * the caller with RESULT_OK and the screen closes.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mitalio.zhuoxinim.entities.TeamScaleEntity;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.ArrayList;

/**
 * 
 * 修改团队规模
 * 
 */
public class UpdateTeamScaleActivity extends Activity{
	private LayoutInflater mInflater = null;
	private UpdateInvestmentdAdatper adapter = null;
	/**
	 * The adapter holds this same list by reference, so the selection flags it sets are on these
	 * objects.
	 */
	ArrayList<TeamScaleEntity> list = new ArrayList<TeamScaleEntity>();
	private ListView mListView;
	/**
	 * Label of the currently saved option, passed by the caller; if the extra is absent or matches
	 * no option label, nothing is preselected.
	 */
	private String type_name = "";
	/**
	 * Option last tapped; it stays null until the user taps a row, and the save button checks it
	 * before sending.
	 */
	private TeamScaleEntity entity = null;
	private View loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed in onDestroy, so the two calls stay
		// paired over the activity's life.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_update_quota_layout);
		type_name = getIntent().getStringExtra("type_name");
		initView();
		initLisenter();
		initData();
	}

	private void initView() {
		loading=findViewById(R.id.loading);
		((TextView)findViewById(R.id.title_textview)).setText("团队规模");
		((TextView)findViewById(R.id.title_right_tv)).setText("保存");
		// Makes the title-bar save action visible, since it is only shown on some screens.
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		mListView = (ListView)findViewById(R.id.update_quota_list);
		mInflater = LayoutInflater.from(this);
		
	}

	private void initLisenter() {
		 findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				UpdateTeamScaleActivity.this.finish();
			}
		});
		 
		 findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving without a tap shows a prompt instead of sending, even when an option was
				// preselected from type_name, because preselection sets only the adapter flag and
				// not this field.
				if(entity != null){
					updateQuota("team_scope",entity.getName());
				}else{
					ZhuoXinImApplication.showToast("请选择");
				}
				
			}
		});

		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// Reads the entity from the adapter so that this field and the checkmark refer to
				// the same position.
				entity = (TeamScaleEntity)parent.getAdapter().getItem(postion);
				adapter.updateSelected(postion);
			}
		});
	}
	
	/**
	 * Builds the options with ids 0 to 6 in display order, so each option's list position equals
	 * its id.
	 */
	private void initData(){
		TeamScaleEntity entity = null;
		TeamScaleEntity entity2 = null;
		TeamScaleEntity entity3 = null;
		TeamScaleEntity entity4 = null;
		TeamScaleEntity entity5 = null;
		TeamScaleEntity entity6 = null;
		TeamScaleEntity entity7 = null;
		
		
		entity = new TeamScaleEntity(0,"5人以下");
		entity2 = new TeamScaleEntity(1,"5-10人");
		entity3 = new TeamScaleEntity(2,"11-30人");
		entity4 = new TeamScaleEntity(3,"31-50人");
		entity5 = new TeamScaleEntity(4,"51-100人");
		entity6 = new TeamScaleEntity(5,"101-500人");
		entity7 = new TeamScaleEntity(6,"500以上");
		
		
		list.add(entity);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		list.add(entity5);
		list.add(entity6);
		list.add(entity7);

		adapter = new UpdateInvestmentdAdatper(list);
		mListView.setAdapter(adapter);
		
		// Linear search on the label that stops at the first match; e.g. type_name "11-30人"
		// matches index 2, which becomes the checked row.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if(list.get(i).getName().equals(type_name)){
				adapter.updateSelected(i);
				break;
			}
		}
	}


	/**
	 * Adapter over the option list, one row per entity, with the check icon shown only for the
	 * flagged one.
	 */
	private class UpdateInvestmentdAdatper extends BaseAdapter {
		private ArrayList<TeamScaleEntity> list = new ArrayList<TeamScaleEntity>();

		public UpdateInvestmentdAdatper(ArrayList<TeamScaleEntity> _list) {
			list = _list;
		}

		/**
		 * Clears every flag and then sets the one at index, so at most one row is selected; index
		 * must be within the list or get throws. notifyDataSetChanged redraws the rows.
		 */
		private void updateSelected(int index) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				list.get(i).setIs_selected(false);
			}
			list.get(index).setIs_selected(true);
			notifyDataSetChanged();
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		public long getItemId(int position) {
			return list == null ? 0 : position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TeamScaleEntity entity = list.get(position);
			InvestmentViewHolder holder;
			// A new row is inflated and its views are cached in a holder tag only when no recycled
			// view is passed in.
			if (convertView == null) {
				holder = new InvestmentViewHolder();
				convertView = mInflater.inflate(
						R.layout.update_quota_list_item_layout, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.update_quota_name);
				holder.selected_iv = (ImageView) convertView
						.findViewById(R.id.update_quota_iv);

				convertView.setTag(holder);
			} else {
				holder = (InvestmentViewHolder) convertView.getTag();
			}

			holder.name.setText(entity.getName());
			// Visibility is set in both branches because a recycled row keeps the state of the row
			// it showed before.
			if (entity.isIs_selected()) {
				holder.selected_iv.setVisibility(View.VISIBLE);

			} else {
				holder.selected_iv.setVisibility(View.GONE);
			}

			return convertView;
		}

		class InvestmentViewHolder {
			private TextView name;
			private ImageView selected_iv;
		}
	}
	
	/**
	 * 修改团队规模
	 */
	private void updateQuota(String type,final String value){
		loading.setVisibility(View.VISIBLE);
		
		UpdatePersonInfoCommonHandle.udpatePersonInfo(type, value, new OnCommonCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				// Loading is hidden before the result code is checked, so it disappears for any
				// reply; only code 2000 shows the returned message and closes the screen, and
				// other codes leave it open.
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results=(UpdateInfoInvokItem.UpdateInfoInvokItemResult)result;
				if(results.code==2000){
					ZhuoXinImApplication.showToast(results.message.dialog);
					Intent intent = new Intent();
					// The caller receives the saved label under the same key used for the request.
					intent.putExtra("team_scope", value);
					setResult(Activity.RESULT_OK,intent);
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


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	/**
	 * Only what 0 is handled; it hides the loading view when one exists.
	 */
	private Handler myHandler=new Handler(){ 
		@Override
		public void handleMessage(Message msg) {
		if(msg.what==0){
			if(loading!=null){
				loading.setVisibility(View.GONE);
			}
		}
		
	};

};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
