/*
 * A skeleton activity: it sets the a_template layout and then runs initView (title, then content)
 * and initData, all of which are empty, and its click handler does nothing.
 */
package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;

public class TemplateActivity extends BaseActivity implements View.OnClickListener{
	private TextView mRemainTimeTv = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_template);
		initView();
		initData();
	}
	
	private void initView() {
		initTitle();
		initContentView();
	}
	
	private void initTitle() {
	}
	
	private void initContentView() {

	}
	
	private void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		// The switch has only a default case, so every click falls through with no effect.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
