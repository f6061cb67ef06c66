/*
 * Shows an about screen: once the layout is set, it fills the version label from Config and wires
 * the title bar's left box to close the screen. Taps on the upgrade, praise and feedback rows all
 * show the same developer message through ToastUtil.
 */
package com.alnemex.zx.metome.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;

public class AboutUsActivity extends BaseActivity {

	@InjectView(R.id.titleView)
	TitleBarView titleView;
	@InjectView(R.id.tv_app_name)
	TextView tvAppName;
	@InjectView(R.id.tv_version)
	TextView tvVersion;
	@InjectView(R.id.tv_up_version)
	TextView tvUpVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Both helpers use bound views (titleView, tvVersion), so they run after setContentView.
		initTitle();
		initData();
	}

	private void initTitle(){
		titleView.setLeftBoxListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData(){
		tvVersion.setText(Config.getVersion());
	}

	/**
	 * The switch picks the action by view id; an id outside the three cases falls through and
	 * nothing happens.
	 */
	@OnClick({R.id.ll_up_version, R.id.ll_give_praise, R.id.ll_feedback})
	void onClick(View v){
		switch (v.getId()){
			case R.id.ll_up_version:
				ToastUtil.showDevMsg(this);
				break;
			case R.id.ll_give_praise:
				ToastUtil.showDevMsg(this);
				break;
			case R.id.ll_feedback:
				ToastUtil.showDevMsg(this);
				break;
		}

	}
}
