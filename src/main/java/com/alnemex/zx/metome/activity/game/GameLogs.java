/*
 * Shows a log screen set up in the same steps as the other game pages. onCreate inflates the
 * layout, and initView creates the AQuery helper and configures the inherited title bar;
 * initContentView and initData do nothing. Each click goes to CoreActivity first and is then
 * matched against two test buttons, and each button only shows a short message for its test.
 */
package com.alnemex.zx.metome.activity.game;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;

/**
 * 测试日志页面<br/><br/>
 * 
 * 函数列表:<br/>
 * 1、onCreate			- 创建(onCreate())<br/>
 * 2、initView 			- 初始化(内容、标题)<br/>
 * 3、initTitle			- 初始化标题(显示)<br/>
 * 4、initContentView	- 初始化内容(布局、事件监听)<br/>
 * 5、initData 			- 初始化数据<br/>
 * 6、onClick			- 重写onClick()<br/>
 */
@Deprecated
public class GameLogs extends CoreActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_logs);
		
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

	private void initTitle() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		right = (TextView) findViewById(R.id.tv_right);
		right2 = (TextView) findViewById(R.id.tv_right2);
		rightImage = (LinearLayout) findViewById(R.id.ll_right);
		// All three right-side title controls are hidden, so only back and the title remain.
		hideRight();
		hideRight2();
		hideRightImage();

		showBackTitle();
		showTitle();

		title.setText(getString(R.string.test_logs));
	}

	private void initContentView(){
	}

	private void initData() {
	}
	
	/**********************************************************************************************/
	// 事件
	/**********************************************************************************************/
	@Override
	public void onClick(View v) {
		// The base handler runs before the local switch, so shared title-bar clicks are handled
		// for any id, and the local cases only add a message.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rb_testOne:
			showMsg("曼陀罗测试日志。。。");
			break;
		case R.id.rb_testTwo:
			showMsg("荣格测试日志。。。");
			break;
		default:
			break;
		}
	}
}
