/*
 * Shows a fixed list of six amount-limit options with the current one highlighted, and handles a
 * tap in one of two modes chosen by the is_quota_project extra. In that mode the chosen name goes
 * straight back to the caller. Otherwise it is sent to the server as the "amount_limit" profile
 * field through UpdatePersonInfoCommonHandle, and it is returned only after a code 2000 reply. A
 * loading view covers the request and is hidden through myHandler.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.UpdateQuotaAdapter;
import com.mitalio.zhuoxinim.entities.QuotaEntity;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.ArrayList;

public class UpdateQuotaActivity extends Activity {

	private ListView mListView;
	private UpdateQuotaAdapter adapter = null;
	private LayoutInflater mInflater = null;
	/**
	 * True means a pick is only handed back to the caller and nothing is sent to the server.
	 */
	private boolean is_quota_project = false;
	/**
	 * Name of the option chosen before editing, matched against the list names to preselect a row;
	 * if it is missing or matches no option, no row is preselected.
	 */
	private String type_name = "";  //修改前的值
	private View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 保持activity的引用
		 */
		ZhuoXinImApplication.mApplication.addActivity(this);

		setContentView(R.layout.activity_update_quota_layout);
		if (getIntent() != null) {
			is_quota_project = getIntent().getBooleanExtra("is_quota_project", false);
			type_name = getIntent().getStringExtra("type_name");
		}
		initView();
		initLisenter();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("偏好额度");
		mListView = (ListView) findViewById(R.id.update_quota_list);
		mInflater = LayoutInflater.from(this);
		loading = findViewById(R.id.loading);
	}

	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header view is added, so position equals the list index: tapping the second
				// row gives position 1 and the "2000万以下" entry.
				QuotaEntity quota = (QuotaEntity) parent.getAdapter().getItem(position);
				// The highlight moves before any request, so it shows the new choice while the
				// server update is still running.
				adapter.updateSelectedIndex(position);
				if (is_quota_project) {
					Intent data = new Intent();
					data.putExtra("quota", quota.getName());
					setResult(RESULT_OK, data);
					finish();
				} else {
					updateQuota("amount_limit", quota.getName());
				}
			}
		});
	}

	private void initData() {
		ArrayList<QuotaEntity> list = new ArrayList<QuotaEntity>();
		QuotaEntity entity1 = new QuotaEntity(0, "500万以下");
		QuotaEntity entity2 = new QuotaEntity(1, "2000万以下");
		QuotaEntity entity3 = new QuotaEntity(2, "5000万以下");
		QuotaEntity entity4 = new QuotaEntity(3, "1亿以下");
		QuotaEntity entity5 = new QuotaEntity(4, "5亿以下");
		QuotaEntity entity6 = new QuotaEntity(5, "不限");
		list.add(entity1);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		list.add(entity5);
		list.add(entity6);

		adapter = new UpdateQuotaAdapter(this, list);
		// The footer is added before setAdapter, which older ListView versions require, and
		// passing false keeps it from being selected or reaching the item click listener.
		LinearLayout footer = (LinearLayout) mInflater.inflate(R.layout.listview_footer_layout, null);
		((TextView) footer.findViewById(R.id.listview_footer_tv)).setText("以上单位以人民币结算");
		mListView.addFooterView(footer, null, false);
		mListView.setAdapter(adapter);
		
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.get(i).getName().equals(type_name)) {
				adapter.updateSelectedIndex(i);
				break;
			}
		}
	}

	private void updateQuota(String name, final String value) {
		loading.setVisibility(View.VISIBLE);
		UpdatePersonInfoCommonHandle.udpatePersonInfo(name, value, new OnCommonCallBack() {

			@Override
			public void onSuccess(Object obj) {
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult) obj;
				// On any other code the loading view is already hidden, but no message is shown
				// and the screen stays open.
				if (results != null && results.code == 2000) {
					ZhuoXinImApplication.showToast(results.message.dialog);

					Intent data = new Intent();
					// The caller receives the option's display name, the same string that was sent
					// as the field value.
					data.putExtra("quota", value);
					setResult(RESULT_OK, data);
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
	
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				if(loading!=null){
					loading.setVisibility(View.GONE);
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

}
