/*
 * Shows a fixed description screen. onCreate inflates the layout, then initView creates the AQuery
 * helper and sets up the title bar inherited from CoreActivity with only the back control and a
 * fixed title. MandaraActivity opens it from its right title image.
 */
package com.alnemex.zx.metome.activity.game;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;

public class GameDescriptionActivity extends CoreActivity{

	private TextView mRemainTimeTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_desc);
		
		initView();
		
		initData();
	}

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
		// All three right-side title controls are hidden, so back is the only title action left
		// visible.
		hideRight();
		hideRight2();
		hideRightImage();

		showBackTitle();
		showTitle();

		title.setText(getString(R.string.game_two));
	}
	
	private void initContentView(){
	}

	private void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		// There are no local cases, so every click goes to CoreActivity's handler.
		super.onClick(v);
	}
}
