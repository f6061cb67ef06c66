/*
 * Shows a screen that holds only a title bar: onCreate inflates the layout, then wires the bar's
 * left box to close the screen. The nested APIs class offers a static helper that launches it.
 */
package com.alnemex.zx.metome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 *
 * Topic  活动列表
 */
public class ActivitiesListActivity extends BaseActivity {

	@InjectView(R.id.titleView)
	TitleBarView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activites);

		// initTitle dereferences titleView, so it must run after setContentView has put the layout
		// in place.
		initView();
		initTitle();
	}

	private void initView() {

	}

	private void initTitle(){
		titleView.setLeftBoxListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public static class APIs {
		public static void start(Context context) {
			Intent it = new Intent();
			// The intent carries no extras, so the screen takes no input from its caller.
			it.setClass(context.getApplicationContext(), ActivitiesListActivity.class);
			context.startActivity(it);
		}
	}
}
