/*
 * Profile-completion screen where seven horizontal RecyclerViews, each backed by a
 * HorizontalAdapter, offer choices: hobbies (multi-select), province, city, industry, social
 * status, marriage status and a baby question. Each tap writes the chosen list position to a
 * private SharedPreferences file so the highlight can be restored the next time onCreate runs. The
 * matching value is written into UserInfo through a UserUtil read-modify-save. Picking a province
 * swaps the city list. The go button clears a first-run flag in another preferences file and opens
 * MainActivity.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.HorizontalAdapter;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.CitysUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 完善个人信息界面
 */
public class PerfectInfoActivity extends Activity {
	
	private String TAG = PerfectInfoActivity.class.getName();
	
	private RecyclerView rec_like;//喜爱的类型
	private RecyclerView rec_place;//选择省
	private RecyclerView rec_city;//选择城市
	private RecyclerView rec_industry;//选择行业类型
	private RecyclerView rec_level;//选择身份水平
	private RecyclerView rec_dating;//选择恋爱状态
	private RecyclerView rec_fertility;//宝宝问题
	
	private HorizontalAdapter adapter_like;
	private HorizontalAdapter adapter_place;
	private HorizontalAdapter adapter_city;
	private HorizontalAdapter adapter_industry;
	private HorizontalAdapter adapter_level;
	private HorizontalAdapter adapter_dating;
	private HorizontalAdapter adapter_fertility;
	
	private Button btn_go;
	private TitleBarView titleBar;
	
	/**
	 * Name of the preferences file; the keys below hold positions in option lists, not the values
	 * saved into UserInfo.
	 */
	private String SHARE_INFO_POSITION = "PerfectInfoActivity";
	private String SHARE_LIKE = "like";
	private String SHARE_PROVINCE = "province";
	private String SHARE_CITY = "city";
	private String SHARE_INDUSTRY = "industry";
	private String SHARE_LEVEL = "level";
	private String SHARE_DATING = "dating";
	private String SHARE_FERTILITY = "fertility";
	
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	/**
	 * Each position is -1 when nothing was saved yet and is handed to its adapter as the initial
	 * index.
	 */
	private int position_province;
	private int position_city;
	private int position_industry;
	private int position_level;
	private int position_dating;
	private int position_fertility;
	/**
	 * Hobby positions saved as one string joined by " , ", for example "2 , 5", or null if never
	 * saved.
	 */
	private String position_like;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		
		// Positions are read before init() because each adapter is built with its saved position.
		share = getSharedPreferences(SHARE_INFO_POSITION, Activity.MODE_PRIVATE);
		position_province = share.getInt(SHARE_PROVINCE, -1);
		position_city = share.getInt(SHARE_CITY, -1);
		
		position_industry = share.getInt(SHARE_INDUSTRY, -1);
		position_level = share.getInt(SHARE_LEVEL, -1);
		position_dating = share.getInt(SHARE_DATING, -1);
		position_fertility = share.getInt(SHARE_FERTILITY, -1);
		position_like = share.getString(SHARE_LIKE, null);
		// One editor is shared by every callback, and each put is followed by commit(), so every
		// tap is written synchronously.
		editor = share.edit();
		
		init();
	}
	
	private void init() {
		rec_like = (RecyclerView) findViewById(R.id.rec_like);
        rec_place = (RecyclerView) findViewById(R.id.rec_place);
        rec_industry = (RecyclerView) findViewById(R.id.rec_industry);
        rec_level = (RecyclerView) findViewById(R.id.rec_level);
        rec_dating = (RecyclerView) findViewById(R.id.rec_dating);
        rec_fertility = (RecyclerView) findViewById(R.id.rec_fertility);
        rec_city = (RecyclerView) findViewById(R.id.rec_city);
        
        
        btn_go = (Button) findViewById(R.id.btn_go);
        
        LinearLayoutManager layoutLike = new LinearLayoutManager(this);
        layoutLike.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        LinearLayoutManager layoutPlace = new LinearLayoutManager(this);
        layoutPlace.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        LinearLayoutManager layoutIndustry = new LinearLayoutManager(this);
        layoutIndustry.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        LinearLayoutManager layoutLevel = new LinearLayoutManager(this);
        layoutLevel.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        LinearLayoutManager layoutDating = new LinearLayoutManager(this);
        layoutDating.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        LinearLayoutManager layoutFertility = new LinearLayoutManager(this);
        layoutFertility.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        LinearLayoutManager layoutCity = new LinearLayoutManager(this);
        layoutCity.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        rec_like.setHasFixedSize(true);
        rec_place.setHasFixedSize(true);
        rec_industry.setHasFixedSize(true);
        rec_level.setHasFixedSize(true);
        rec_dating.setHasFixedSize(true);
        rec_fertility.setHasFixedSize(true);
        rec_city.setHasFixedSize(true);

        rec_like.setLayoutManager(layoutLike);
        rec_place.setLayoutManager(layoutPlace);
        rec_industry.setLayoutManager(layoutIndustry);
        rec_level.setLayoutManager(layoutLevel);
        rec_dating.setLayoutManager(layoutDating);
        rec_fertility.setLayoutManager(layoutFertility);
        rec_city.setLayoutManager(layoutCity);
        
        // The hobbies list uses OnCheckClik for multi-select instead of a single index. Column 0
        // of getArray supplies the shown list, and column 1 supplies the value stored in UserInfo
        // at the same index.
        adapter_like = new HorizontalAdapter(this, BaseUtil.getArray("hobbies", 0), -1, new HorizontalAdapter.OnCheckClik() {
			@Override
			public void onCheckClik(View view, int position,Boolean flag) {
				// The tapped position goes to the adapter before getSelect() is read, so both
				// strings built below already include this tap.
				adapter_like.setCheckSelect(position);
				//collect the ids of the selected hobbies
				StringBuilder sb =  new StringBuilder();
				// Joins the column-1 values of the selected positions, for example selection [2,
				// 5] gives "value2 , value5" with no trailing separator.
				for(int i = 0 ;i < adapter_like.getSelect().size(); i++){
					if(i != adapter_like.getSelect().size() - 1){
						sb.append(BaseUtil.getArray("hobbies", 1).get((adapter_like.getSelect().get(i))) + " , ");
					}else{
						sb.append(BaseUtil.getArray("hobbies", 1).get((adapter_like.getSelect().get(i))));
					}
				}
				// Same joining as above but with the raw positions, so the selection can be
				// restored on the next onCreate.
				StringBuilder sb1 = new StringBuilder();
				for(int i = 0 ;i < adapter_like.getSelect().size(); i++){
					if(i != adapter_like.getSelect().size() - 1){
						sb1.append(adapter_like.getSelect().get(i) + " , ");
					}else{
						sb1.append(adapter_like.getSelect().get(i));
					}
				}
				editor.putString(SHARE_LIKE, sb1.toString()).commit();
				
				// Reads the whole UserInfo, changes one field and saves it back, so other fields
				// set on this screen are kept.
				UserInfo ui = UserUtil.readUserInfo();
				ui.setUser_Interesttypeids(sb.toString());
				UserUtil.saveUserInfo(ui);
			}
		});
        //set select item
        if(position_like != null &&  !position_like.isEmpty()){
        	// Spaces are stripped so "2 , 5" becomes "2,5" before splitting; a part that is not an
        	// integer makes parseInt throw.
        	String mStr[] = position_like.replace(" ", "").split(",");
        	for(int i = 0 ; i < mStr.length;i++){
        		adapter_like.setCheckSelect(Integer.parseInt(mStr[i]));
        	}
        }
        adapter_place = new HorizontalAdapter(this, CitysUtil.readProvince(),position_province,new HorizontalAdapter.OnItemClik() {
			@Override
			public void onItemClik(View view, int position) {
				adapter_place.setIndex(position);
				// The city list is replaced with the tapped province's cities; only the province
				// position is saved here, and the city position changes only when a city is
				// tapped.
				adapter_city.setArray(CitysUtil.readCitys(position));
				editor.putInt(SHARE_PROVINCE, position).commit();				
			}
		});
        // A saved province of -1 (none) falls back to province 0, so a fresh screen shows the
        // first province's cities.
        adapter_city = new HorizontalAdapter(this, CitysUtil.readCitys(position_province > 0 ? position_province:0),position_city, new HorizontalAdapter.OnItemClik() {
			@Override
			public void onItemClik(View view, int position) {
				adapter_city.setIndex(position);
				// The city code is looked up from the city position alone and stored as the
				// residence id.
				String city = CitysUtil.getCityCode(position);
				
				UserInfo ui = UserUtil.readUserInfo();
				ui.setUser_Residenceid(city);
				UserUtil.saveUserInfo(ui);
				
				editor.putInt(SHARE_CITY, position).commit();
				LogUtil.e(TAG, "City Name:" + adapter_city.getArray().get(position) +"City Code:" + city);
			}
		});
        adapter_industry = new HorizontalAdapter(this, BaseUtil.getArray("industry", 0),position_industry,new HorizontalAdapter.OnItemClik() {
			@Override
			public void onItemClik(View view, int position) {
				adapter_industry.setIndex(position);
				
				UserInfo ui = UserUtil.readUserInfo();
				// The value stored is column 1 of the "industry" array at the tapped position.
				ui.setUser_Industrytypeid(BaseUtil.getArray("industry", 1).get(position));
				UserUtil.saveUserInfo(ui);
				
				editor.putInt(SHARE_INDUSTRY, position).commit();
				LogUtil.e(TAG, "Industry :" + BaseUtil.getArray("industry", 1).get(position));
			}
		});
        adapter_level = new HorizontalAdapter(this, BaseUtil.getArray("socialstatus", 0),position_level,new HorizontalAdapter.OnItemClik() {
			@Override
			public void onItemClik(View view, int position) {
				adapter_level.setIndex(position);
				
				UserInfo ui = UserUtil.readUserInfo();
				ui.setUser_Socialstatustypeid(BaseUtil.getArray("socialstatus", 1).get(position));
				UserUtil.saveUserInfo(ui);
				
				editor.putInt(SHARE_LEVEL, position).commit();
				LogUtil.e(TAG, "Level :" + BaseUtil.getArray("socialstatus", 1).get(position));
			}
		});
        adapter_dating = new HorizontalAdapter(this, BaseUtil.getArray("marriagestatus", 0),position_dating,new HorizontalAdapter.OnItemClik() {
			@Override
			public void onItemClik(View view, int position) {
				adapter_dating.setIndex(position);
				
				UserInfo ui = UserUtil.readUserInfo();
				ui.setUser_Marriagetypeid(BaseUtil.getArray("marriagestatus", 1).get(position));
				UserUtil.saveUserInfo(ui);
				
				editor.putInt(SHARE_DATING, position).commit();
				LogUtil.e(TAG, "Dating :" + BaseUtil.getArray("marriagestatus", 1).get(position));
			}
		});
        adapter_fertility = new HorizontalAdapter(this, BaseUtil.getFertility(),position_fertility, new HorizontalAdapter.OnItemClik() {
			@Override
			public void onItemClik(View view, int position) {
				adapter_fertility.setIndex(position);
				
				UserInfo ui = UserUtil.readUserInfo();
				// Position 0 is stored as "true"; any other position is stored as "false".
				ui.setUser_Hasbaby(position == 0 ? "true" : "false");
				UserUtil.saveUserInfo(ui);
				
				editor.putInt(SHARE_FERTILITY, position).commit();
				LogUtil.e(TAG, "Fertility :" +  (position == 0 ? "true" : "false"));
			}
		});
        
        // All adapters are attached only after they are created, because the province callback
        // uses adapter_city.
        rec_like.setAdapter(adapter_like);
        rec_place.setAdapter(adapter_place);
        rec_industry.setAdapter(adapter_industry);
        rec_level.setAdapter(adapter_level);
        rec_dating.setAdapter(adapter_dating);
        rec_fertility.setAdapter(adapter_fertility);
        rec_city.setAdapter(adapter_city);
        
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeft(R.drawable.btn_back_all);
		titleBar.setTitleText("完善个人信息");
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first-run flag lives in a separate preferences file from the saved
				// positions, and "FIRST" is set to false there.
				SharedPreferences setting = getSharedPreferences("SHARE_APP_TAG", Activity.MODE_PRIVATE);
				setting.edit().putBoolean("FIRST", false).commit();;
				Intent intent = new Intent(PerfectInfoActivity.this,MainActivity.class);
				startActivity(intent);
				// finish() removes this screen, so going back from MainActivity does not return
				// here.
				finish();
			}
		});
	}
	
}
