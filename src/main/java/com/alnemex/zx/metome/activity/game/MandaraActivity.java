/*
 * Runs the first test: the user picks one of twelve images in a grid, and each image is paired
 * with a Mandara record fetched from the server. onCreate builds the views and the repeat-test
 * dialog. initData then loads the list through checkTokenId, which requests a token if none is
 * stored and then calls getMandaraList. Each pick stores its index and the current time in shared
 * preferences, highlights the cell and enables the next button. On next, the Mandara at the same
 * index is sent to PlotWordsActivity. The stored history fills the dialog, which appears after a
 * successful load if a pick was saved.
 */
package com.alnemex.zx.metome.activity.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.MandaraAdapter;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.game.Mandara;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.DialogUtils;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 测试1：曼陀罗 - 测试页面<br/><br/>
 * 
 * 函数列表:<br/>
 * 
 * 1、onCreate 	- 创建(onCreate())<br/>
 * 2、initView 	- 初始化(内容、标题)<br/>
 * 3、initTitle 	- 初始化标题(显示)<br/>
 * 4、initContentView	- 初始化内容(布局、事件监听)<br/>
 * 5、initGameAgainDialog - 初始化重测提示框<br/>
 * 6、initData		- 初始化数据<br/>
 * 7、showAgainDialog	- 显示重测提示窗<br/>
 * 8、onClick		- 重写onClick()<br/>
 * 9、onItemClick	- 重写onItemClick()<br/>
 * 10、onMandaraItemClick	- 记录选中项<br/>
 * 11、updateView		- 保存选中记录，刷新View<br/>
 * 12、showPopupWindow	- 显示选中图片的弹窗<br/>
 * 13、checkTokenId		- 检查tokenId<br/>
 * 14、getMandaraList	- 向服务器获取曼陀罗信息<br/>
 * 15、getMandaras		- 解析曼陀罗信息<br/>
 */
public class MandaraActivity extends CoreActivity implements
		AdapterView.OnItemClickListener { 
	private static final String TAG = MandaraActivity.class.getSimpleName();

	/**
	 * Holds the server records in the same order as mandaraItems, and the grid position picked is
	 * used directly as an index into this list. It stays empty until the request succeeds.
	 */
	private List<Mandara> mandaras;

	// 有关gridView
	private GridView mandaraGv;
	// 12个曼陀罗的图片ID列表
	public int[] mandaraItems = { R.drawable.test_mandara_01,
			R.drawable.test_mandara_02, R.drawable.test_mandara_03,
			R.drawable.test_mandara_04, R.drawable.test_mandara_05,
			R.drawable.test_mandara_06, R.drawable.test_mandara_07,
			R.drawable.test_mandara_08, R.drawable.test_mandara_09,
			R.drawable.test_mandara_10, R.drawable.test_mandara_11,
			R.drawable.test_mandara_12 };

	private Dialog dialog;
	/**
	 * Index of the current pick, shared by the grid, the saved history and the next button; it
	 * starts at 0.
	 */
	private int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_mandara);

		initView();

		initData();
	}

	/**********************************************************************************************/
	// 初始化
	/**********************************************************************************************/
	private void initView() {
		aQuery = new AQuery(this);

		initTitle();

		initContentView();
	}

	// 初始化标题
	private void initTitle() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		right = (TextView) findViewById(R.id.tv_right);
		right2 = (TextView) findViewById(R.id.tv_right2);
		rightImage = (LinearLayout) findViewById(R.id.ll_right);
		hideRight();
		hideRight2();

		showBackTitle();
		showTitle();
		showRightImage(R.drawable.test_helping);

		title.setText(getString(R.string.game_two));
	}

	// 初始化布局
	private void initContentView() {
		mandaraGv = (GridView) findViewById(R.id.gv_mandara);

		// 显示 - 曼陀罗的12幅图片
		adapter = new MandaraAdapter(this, mandaraItems);
		mandaraGv.setAdapter(adapter);
		mandaraGv.setOnItemClickListener(this);

		// 初始化重测提示框
		initGameAgainDialog(); 
	}

	/**
	 * 初始化重测提示框；若有历史测试时间，显示上次选中的图片与时间<br/>
	 */
	private void initGameAgainDialog() {
		dialog = DialogUtils.getMiddleDialog(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_mandara_again, null);
		dialog.setContentView(dialogView);
		// Tapping outside does not close the dialog; only the test-again text, wired below,
		// dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		
		ImageView selectedIcon = (ImageView) dialogView.findViewById(R.id.iv_image);
		TextView tv_time = (TextView) dialogView.findViewById(R.id.tv_time);
		TextView tv_testAgain = (TextView) dialogView.findViewById(R.id.tv_testAgain);
		tv_testAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The history image and time are filled in only when a time was saved. The index defaults
		// to 0, and a saved index of 3 shows mandaraItems[3].
		if (!StringUtils.isEmpty(prefs.getString("mandaraHistoryTime", ""))){
			selectedIcon.setImageResource(mandaraItems[prefs.getInt("mandaraHistoryIndex", 0)]);
			tv_time.setText(prefs.getString("mandaraHistoryTime", ""));
		}
	}

	// 初始化数据
	private void initData() {
		// Starts as an empty list so the next button can tell that data has not arrived yet.
		mandaras = new ArrayList<Mandara>();
		
		checkTokenId();
	}

	/**********************************************************************************************/
	// 事件
	/**********************************************************************************************/

	// 若已测试过，显示重新测试的提示窗；
	private void showAgainDialog() {
		dialog.show();
	}

	// mandaraGv item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A grid tap saves the pick right away, without the confirmation popup.
		onMandaraItemClick(position);
	}

	// 记录选中的position，并刷新View
	private void onMandaraItemClick(int position) {
		this.selectedIndex = position;
		LogUtil.i(TAG, "[MandaraActivity - onMandaraItemClick] position : " + position);
		
		updateView();
	}

	// 保存测试时间与选中项，刷新View
	private void updateView() {
		// Writes the time and index of every pick, so the repeat dialog shows the latest choice on
		// the next launch; commit writes synchronously.
		editor.putString("mandaraHistoryTime", DateUtils.getCurDateTimeStrByFormat3());
		editor.putInt("mandaraHistoryIndex", selectedIndex);
		editor.commit();
		
		((MandaraAdapter) adapter).setSelectedIndex(selectedIndex);
		adapter.notifyDataSetChanged();
		
		((AQuery)aQuery.id(R.id.btn_nextTest)).enabled(true);
	}

	private void showPopupWindow(int position){
		// Setting selectedIndex before showing the popup lets tv_confirm save this same pick
		// through updateView.
		this.selectedIndex = position;
		LogUtil.i(TAG, "[MandaraActivity - showPopupWindow] position : " + position);
		
		View view = getLayoutInflater().inflate(R.layout.layout_popup_window_mandara_selected, null);
		
		ImageView icon = (ImageView) view.findViewById(R.id.iv_selectedImage);
		icon.setImageResource(mandaraItems[selectedIndex]);
		
		showPopupViewAtDown(findViewById(R.id.ll_lineHorizontal), view);
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, and the local cases follow.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismissPopupView();
				break;
			case R.id.btn_nextTest:
				// 选择，进入下一个页面

				if (mandaras.isEmpty()) {
					showMsg("稍等一下再试，就好了！");
					break;
				}
				
				// The grid position doubles as the list index: a pick at position 5 sends the
				// sixth server record under the "mandara" extra.
				Mandara mandara = mandaras.get(selectedIndex);
				// 进入下一剧情测试页面
				IntentUtils.startActivity(MandaraActivity.this, PlotWordsActivity.class, "mandara", mandara, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				break;
			case R.id.tv_confirm:
				dismissPopupView();
				// Confirming from the popup closes it and records the pick the same way a direct
				// grid tap does.
				updateView();
				break;
			case R.id.ll_right:
				IntentUtils.startActivity(MandaraActivity.this, GameDescriptionActivity.class);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 1、检查【tokenId】是否为空；<br/><br/>
	 * 2、若token不为空 --&gt; 直接取曼陀罗数据；<br/>
	 * 3、若为空--&gt; 向服务器获取后，再获取数据；<br/><br/>
	 * 
	 * <b>functions</b>{@link #getMandaraList(String)};<br/>
	 */
	private void checkTokenId(){
		// The loading dialog opens here and is closed in getMandaraList's callbacks, or in the
		// token callback if obtaining a token fails.
		showLoadingProgressDialog();
		// A stored token skips the token request. Otherwise the token returned by obtainToken is
		// converted with toString and used for the list request.
		if (StringUtils.isEmpty(UserUtil.readToken())){
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {
				@Override
				public void onSuccessful(Object result) {
					getMandaraList(result.toString()); 
				}
				@Override
				public void onFailure(Object result) {
					dismissLoadingProgressDialog();
					showMsg("访问出错，请检查网络或联系管理员！");
				}
			});
		}else{
			getMandaraList(UserUtil.readToken());
		}
				
	}
	
	/**
	 * 向服务器获取Mandaras（曼陀罗信息）；<br/><br/>
	 * 
	 * <b>functions</b>{@link #getMandaras(String)}
	 * */
	private void getMandaraList(String tokenId) {
		Map<String, String> map = new HashMap<String, String>();
		// The request carries a single form field, tversionid, sent empty, while the token goes in
		// the query string.
		map.put("tversionid", "");

		showLoadingProgressDialog();
		HttpService.post2(this,
				"https://app.example-host.example/Mobile/algorithm/getMantuoluoWord?secure_tokenid=" + tokenId, map,
				 new HttpService.DataCallback() {
					
					@Override
					public void onHandle(Object result) {
						dismissLoadingProgressDialog();
						JSONObject response = (JSONObject) result;
						if (HttpErrCode.isCorrect(response)) {
							ArrayList<Mandara> tempMandaras = getMandaras(HttpService.getResponseValue(response));
							// The parsed list replaces the empty one only when
							// HttpErrCode.isCorrect accepts the response. Otherwise the old list
							// stays and the error text is shown.
							mandaras = tempMandaras;
							
							// A saved pick time means the test was taken before, so the repeat
							// dialog is shown once the data is ready.
							if (!StringUtils.isEmpty(prefs.getString("mandaraHistoryTime", "")))
								showAgainDialog(); // 已测试过，提示重新测试
						} else {
							showMsg(HttpErrCode.getErrorInfo(response));
						}
					}
					
					@Override
					public void onFailure(Object result) {
						dismissLoadingProgressDialog();
						showMsg("访问出错，请检查网络或联系管理员！");
					}
				});
	}

	/**
	 * 根据Json数据，生成List<Mandara>；
	 */
	private ArrayList<Mandara> getMandaras(String responseValue) {
		final Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic type, so Gson builds Mandara objects
		// rather than untyped maps.
		Type typet = new TypeToken<ArrayList<Mandara>>() {
		}.getType();
		ArrayList<Mandara> mandaras = gson.fromJson(responseValue, typet);
		
		return mandaras;
	}

}
