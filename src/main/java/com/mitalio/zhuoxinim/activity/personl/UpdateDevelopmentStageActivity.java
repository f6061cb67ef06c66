/*
 * Shows a fixed list of eight development stages, each made of a stage name and a sub-stage. The
 * user checks one row and sends it to the server as the growth_phase field by pressing the title
 * bar's save button. The value sent and returned to the caller is the stage and sub-stage joined
 * with "/". The selected_type extra must use the same form to preselect a row. The check marks
 * come from each entity's is_selected flag, which the inner adapter resets and redraws, while the
 * entity field holds what save will send. A Handler hides the loading view once the request ends.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.mitalio.zhuoxinim.entities.DevelopmentStageEntity;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.ArrayList;

/**
 * 选择发展阶段
 * 
 */
public class UpdateDevelopmentStageActivity extends Activity {

	/**
	 * Assigned in initView and used by the adapter's getView to inflate rows, so initView must run
	 * before the list draws.
	 */
	private LayoutInflater mInflater = null;
	private ListView mListView;
	private UpdateDevelopmentStageAdatper adapter;

	/**
	 * Unlike the empty default, this becomes null when the extra is missing. initData checks it
	 * with TextUtils.isEmpty, which treats null as empty.
	 */
	private String selected_type = "";// 传入的已选发展阶段
	/**
	 * Set only by tapping a row. A row preselected from the extra leaves it null, so pressing save
	 * without tapping shows the prompt toast.
	 */
	private DevelopmentStageEntity entity = null;
	private View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_update_quota_layout);
		if (getIntent() != null) {
			selected_type = getIntent().getStringExtra("selected_type");
		}
		initView();
		initLisenter();
		initData();
	}

	private void initView() {

		loading = findViewById(R.id.loading);

		((TextView) findViewById(R.id.title_textview)).setText("发展阶段");
		((TextView) findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.update_quota_list);
		mInflater = LayoutInflater.from(this);

	}

	private void initLisenter() {

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.title_right_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (entity != null) {
							// Builds the same joined form that initData matches; for example,
							// tapping the fourth row sends 成长期/盈亏平衡.
							updateQuota("growth_phase", entity.getStage()+"/"+entity.getStageChild());
						} else {
							ZhuoXinImApplication.showToast("请选择");
						}
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap both records the entity for saving and moves the check mark; keeping the
				// two together keeps the saved value equal to the checked row.
				entity = (DevelopmentStageEntity) parent.getAdapter().getItem(
						position);
				adapter.updateSelected(position);
			}
		});

	}

	private void initData() {
		ArrayList<DevelopmentStageEntity> list = new ArrayList<DevelopmentStageEntity>();
		// Rows 1, 3 and 6, the first row of each stage, are built with true as the last argument.
		// getView sets the stage text only for entities whose isShowStage is true.
		DevelopmentStageEntity ds1 = new DevelopmentStageEntity(0,"初创期","未上线",true);
		DevelopmentStageEntity ds2 = new DevelopmentStageEntity(0,"初创期","有数据",false);
		DevelopmentStageEntity ds3 = new DevelopmentStageEntity(0,"成长期","产生收入",true);
		DevelopmentStageEntity ds4 = new DevelopmentStageEntity(0,"成长期","盈亏平衡",false);
		DevelopmentStageEntity ds5 = new DevelopmentStageEntity(0,"成长期","百万利润",false);
		DevelopmentStageEntity ds6 = new DevelopmentStageEntity(0,"成熟期","利润1000万以上",true);
		DevelopmentStageEntity ds7 = new DevelopmentStageEntity(0,"成熟期","利润5000万以上",false);
		DevelopmentStageEntity ds8 = new DevelopmentStageEntity(0,"成熟期","准备上市",false);
		list.add(ds1);
		list.add(ds2);
		list.add(ds3);
		list.add(ds4);
		list.add(ds5);
		list.add(ds6);
		list.add(ds7);
		list.add(ds8);

		adapter = new UpdateDevelopmentStageAdatper(list);
		mListView.setAdapter(adapter);

		// Checks the first row whose joined text equals the extra and stops. If no row matches,
		// nothing is checked and entity stays null.
		if (!TextUtils.isEmpty(selected_type)) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (selected_type.equals(list.get(i).getStage()+"/"+list.get(i).getStageChild())) {
					adapter.updateSelected(i);
					return;
				}
			}
		}
	}

	private void updateQuota(final String field, final String value) {
		loading.setVisibility(View.VISIBLE);
		
		UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value,
				new OnCommonCallBack() {
					@Override
					public void onSuccess(Object result) {
						// The loading view is hidden before the code is checked. A code other than
						// 2000 leaves the screen open with no toast, while onFailed shows the
						// failure reason.
						myHandler.sendEmptyMessage(0);
						UpdateInfoInvokItem.UpdateInfoInvokItemResult results = ((UpdateInfoInvokItem.UpdateInfoInvokItemResult) result);
						if (results.code == 2000) {
							ZhuoXinImApplication.showToast(results.message.dialog);
							Intent intent = new Intent();
							intent.putExtra("growth_phase", value);
							setResult(Activity.RESULT_OK, intent);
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
	 * Handles only what == 0, hiding the loading view on the thread that created the activity.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
			}
		}
	};

	private class UpdateDevelopmentStageAdatper extends BaseAdapter {

		/**
		 * The constructor replaces this initial list with the caller's list, so the adapter shares
		 * the ArrayList built in initData, and flag changes made here show in those same entities.
		 */
		private ArrayList<DevelopmentStageEntity> list = new ArrayList<DevelopmentStageEntity>();

		public UpdateDevelopmentStageAdatper(
				ArrayList<DevelopmentStageEntity> _list) {
			list = _list;
		}

		/**
		 * Clears every flag and then sets one, so at most one row is checked. An index outside the
		 * list throws IndexOutOfBoundsException after the flags have already been cleared.
		 */
		private void updateSelected(int index) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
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
			return list == null ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final DevelopmentStageEntity entity = list.get(position);
			InvestmentViewHolder holder = null;
			// New rows are inflated once and their views are cached in a holder stored as the tag,
			// so a recycled row skips the findViewById lookups.
			if (convertView == null) {
				holder = new InvestmentViewHolder();
				convertView = mInflater.inflate(R.layout.development_stage_item_layout,null);
				holder.development_stage = (TextView) convertView.findViewById(R.id.development_stage);
				holder.development_stage_child = (TextView) convertView.findViewById(R.id.development_stage_child);
				holder.selected_iv = (ImageView) convertView.findViewById(R.id.development_stage_iv);

				convertView.setTag(holder);
			} else {
				holder = (InvestmentViewHolder) convertView.getTag();
			}
			
			if(entity.isShowStage()){
				holder.development_stage.setText(entity.getStage());
			}
			
			holder.development_stage_child.setText(entity.getStageChild());

			// INVISIBLE keeps the image's space in the row, so checking a row does not shift its
			// text.
			if (entity.isIs_selected()) {
				holder.selected_iv.setVisibility(View.VISIBLE);
			} else {
				holder.selected_iv.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class InvestmentViewHolder {
			private TextView development_stage;
			private TextView development_stage_child;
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
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}

}
