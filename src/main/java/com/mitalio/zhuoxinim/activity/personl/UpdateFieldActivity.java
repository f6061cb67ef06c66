/*
 * Lets the user pick any number of field names from a fixed grid of seventeen entries and save
 * them as one comma-separated string. The intent extras read in onCreate set the title, choose the
 * key that is sent ("owned_realm" or "follow_realm"), and decide whether the choice is only handed
 * back to the caller with no request. The shared list holds each entry's selected flag. A grid tap
 * toggles that flag through the adapter, and the save button reads the flags back in list order.
 * Both request callbacks post message 0 to myHandler, which hides the loading view.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.FieldEntity;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

import java.util.ArrayList;

/*
 * 更改所属领域及关注领域界面
 */
public class UpdateFieldActivity extends Activity {
	private GridView update_field_gridview;							//GridView
	/**
	 * Set from the "is_owned" extra. It picks the title and, unless is_field_project is true, the
	 * key that the save request sends.
	 */
	private boolean is_owned;										//判断是所属领域还是关注领域
	private LayoutInflater mInflater = null;						//LayoutInflater
	private UpdateFieldAdatper adapter = null;						//Adapter		
	/**
	 * The adapter is given this same list object, so a flag set here, in initData or through the
	 * adapter is seen by the save handler and by getView.
	 */
	ArrayList<FieldEntity> list = new ArrayList<FieldEntity>();		//作为GridView数据的集合
	/**
	 * When true, saving returns the joined names to the caller under "owned_realm" and sends no
	 * request, whatever is_owned is.
	 */
	private boolean is_field_project = false;						//判断是否从领域项目来
	/**
	 * Comma-separated names from the caller, used to preselect entries. It stays "" when the extra
	 * is absent, and then nothing is preselected.
	 */
	private String selected_type = "";								//类型
	private View loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);		//将该Activity添加到List的集合中进行统一管理
		setContentView(R.layout.activity_update_field_layout);
		// Each hasExtra check keeps the field's default when the caller did not send that extra.
		if(getIntent().hasExtra("is_field_project")){
			is_field_project = getIntent().getBooleanExtra("is_field_project", false);
		}
		if(getIntent().hasExtra("is_owned")){
			is_owned = getIntent().getBooleanExtra("is_owned", false);
		}
		if(getIntent().hasExtra("selected_type")){
			selected_type = getIntent().getStringExtra("selected_type");
		}
		// initView must come first, because initLisenter attaches listeners to the views it finds
		// and the adapter built in initData inflates rows with mInflater.
		initView();
		initLisenter();
		initData();
		
	}
	
	/**
	 * description:加载控件 
	 */
	@SuppressLint("InflateParams")
	private void initView(){
		loading = findViewById(R.id.loading);
		mInflater=LayoutInflater.from(this);
		if(is_owned){
			((TextView)findViewById(R.id.title_textview)).setText("所属领域");
		}else{
			((TextView)findViewById(R.id.title_textview)).setText("关注领域");
		}
		((TextView)findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		update_field_gridview=(GridView) findViewById(R.id.update_field_gridview);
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
				// Names are joined in list order, not tap order. For example, if the entries with
				// ids 9 and 0 are tapped in that order, the result is the name of id 0, then a
				// comma, then the name of id 9.
				String fields = "";
				for(int i = 0,size = list.size();i<size;i++){
					if(list.get(i).isIs_selected()){
						if(TextUtils.isEmpty(fields)){
							fields = list.get(i).getName();
						}else{
							fields = fields + "," + list.get(i).getName();
						}
					}
				}
				// With no entry selected the click does nothing: no request is sent, no message is
				// shown, and the screen stays open.
				if(!TextUtils.isEmpty(fields)){
					if(is_field_project){
						Intent intent = new Intent();
						// This path always uses the key "owned_realm", even when is_owned is
						// false.
						intent.putExtra("owned_realm", fields);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						if(is_owned){
							updateField("owned_realm", fields);
						}else{
							updateField("follow_realm", fields);
						}
					}
				}
			}
		});
		
		//GridView条目的点击事件
		update_field_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				FieldEntity field = (FieldEntity) parent.getAdapter().getItem(position);
				// Writing the inverse of the current flag means a second tap on the same cell
				// deselects it.
				boolean is_selected = !field.isIs_selected();
				adapter.updateSelected(position, is_selected);
			}
		});
	}
	
	/**
	 * description:加载数据
	  
	 */
	private void initData(){
		
		FieldEntity field1 = new FieldEntity(0, "互联网");
		FieldEntity field2 = new FieldEntity(1, "移动互联网");
		FieldEntity field3 = new FieldEntity(2, "医疗健康");
		FieldEntity field4 = new FieldEntity(3, "节能环保");
		FieldEntity field5 = new FieldEntity(4, "制造业");
		FieldEntity field6 = new FieldEntity(5, "消费品");
		FieldEntity field7 = new FieldEntity(6, "现代服务");
		FieldEntity field8 = new FieldEntity(7, "传媒新媒体");
		FieldEntity field9 = new FieldEntity(8, "教育培训");
		FieldEntity field10 = new FieldEntity(9, "金融");
		FieldEntity field11 = new FieldEntity(10, "文化创意");
		FieldEntity field12 = new FieldEntity(11, "硬件");
		FieldEntity field13 = new FieldEntity(12, "农业");
		FieldEntity field14 = new FieldEntity(13, "游戏");
		FieldEntity field15 = new FieldEntity(14, "大数据");
		FieldEntity field16 = new FieldEntity(15, "企业服务");
		FieldEntity field17 = new FieldEntity(16, "其他");
		
		list.add(field1);
		list.add(field2);
		list.add(field3);
		list.add(field4);
		list.add(field5);
		list.add(field6);
		list.add(field7);
		list.add(field8);
		list.add(field9);
		list.add(field10);
		list.add(field11);
		list.add(field12);
		list.add(field13);
		list.add(field14);
		list.add(field15);
		list.add(field16);
		list.add(field17);
		
		// The adapter is attached before preselection, so the flags set below need the
		// notifyDataSetChanged call at the end to show.
		adapter = new UpdateFieldAdatper(list);
		update_field_gridview.setAdapter(adapter);
		if(!TextUtils.isEmpty(selected_type)){
			// A comma after the first character means a list. For example, "金融,游戏" is split and
			// selects ids 9 and 13. Otherwise the whole string is matched as one name. Any part
			// that matches no name is ignored.
			if(selected_type.indexOf(",")>0){
				String[] str = selected_type.split(",");
				for(int i = 0,length = str.length;i<length;i++){
					for(int j = 0,size = list.size();j<size;j++){
						if(list.get(j).getName().equals(str[i])){
							list.get(j).setIs_selected(true);
							// The names in the list are distinct, so stopping at the first match
							// selects at most one entry per part.
							break;
						}
					}
				}
			}else{
				for(int j = 0,size = list.size();j<size;j++){
					if(list.get(j).getName().equals(selected_type)){
						list.get(j).setIs_selected(true);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Adapter over the activity's shared list. Any number of cells may be selected, and each one's
	 * look depends only on its flag.
	 */
	private class UpdateFieldAdatper extends BaseAdapter{

		private ArrayList<FieldEntity> list = new ArrayList<FieldEntity>();
		
		public UpdateFieldAdatper(ArrayList<FieldEntity> _list) {
			list = _list;
		}
		
		/**
		 * index is a grid position and must be below the list size. After the flag changes, the
		 * whole grid is redrawn.
		 */
		private void updateSelected(int index,boolean is_seleced){
			list.get(index).setIs_selected(is_seleced);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			
			// position must be a valid index, as list.get throws otherwise.
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return list == null ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FieldViewHolder holder = null;
			FieldEntity field = list.get(position);
			
			if(convertView == null){
				holder = new FieldViewHolder();
				convertView = mInflater.inflate(R.layout.field_item_layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			}else{
				// Reused cells carry their holder in the tag, so the TextView is not looked up
				// again.
				holder = (FieldViewHolder) convertView.getTag();
			}
			holder.name.setText(field.getName());
			// Both branches set the background and the text color, so a recycled cell never keeps
			// the look of the item it showed before.
			if(field.isIs_selected()){
				holder.name.setBackgroundDrawable(getResources().getDrawable(R.drawable.type_text_shape_bg_select));
				holder.name.setTextColor(getResources().getColor(R.color.the_color_white));
			}else{
				holder.name.setBackgroundDrawable(getResources().getDrawable(R.drawable.type_text_shape_bg_normal));
				holder.name.setTextColor(getResources().getColor(R.color.the_color_black));
			}
			return convertView;
		}
		
		class FieldViewHolder{
			private TextView name;						//领域名称
		}
		
	}
	
	/**
	 * Description:当修改所属领域或者关注领域时激活此方法
	 * @param field
	 * @param value
	 */
	private void updateField(String field,final String value){
		// The loading view stays visible until one of the callbacks posts message 0.
		loading.setVisibility(View.VISIBLE);
		UpdatePersonInfoCommonHandle.udpatePersonInfo(field, value, new OnCommonCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				myHandler.sendEmptyMessage(0);
				UpdateInfoInvokItem.UpdateInfoInvokItemResult results = (UpdateInfoInvokItem.UpdateInfoInvokItemResult)result;
				// Only code 2000 shows the server's message and closes with a result. Any other
				// code just hides the loading view and leaves the screen open with no message.
				if(results.code == 2000){
					ZhuoXinImApplication.showToast(results.message.dialog);
					Intent intent = new Intent();
					// The joined names are returned under "owned_realm" for follow updates as well
					// as owned ones.
					intent.putExtra("owned_realm", value);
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
	 * Description：返回键
	  
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * description:释放资源 
	  
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(this);					//将Activity移除
	}
	
	/**
	 * Message 0 hides the loading view, and any other what value is ignored. The request callbacks
	 * go through this handler rather than touching the view themselves.
	 */
	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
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
