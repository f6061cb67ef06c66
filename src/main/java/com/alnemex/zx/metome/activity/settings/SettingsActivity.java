/*
 * Settings screen that dispatches taps on four rows: logout and clear-cache each open a
 * confirm/cancel PromptDialog, change-password opens ChangePasswordActivity only when a saved
 * UserInfo exists, and about-us opens AboutUsActivity. Both confirm paths wipe local data the same
 * way: MainActivity.APIs.clearData, the news notice list saved as null, then deleteAll on the user
 * data and live list DAOs. Each DAO delete sits in its own try, so a SQLException in one still
 * lets the next run. Logout also saves a null user, calls removeAll on ActivityTack, switches off
 * PerceiveService tips and opens the login/register guide.
 */
package com.alnemex.zx.metome.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ChangePasswordActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.ActivityTack;
import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.dialog.PromptDialog;
import com.alnemex.zx.metome.managers.remind.RemindManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.service.PerceiveService;
import com.alnemex.zx.metome.view.TitleBarView;

import java.sql.SQLException;

public class SettingsActivity extends BaseActivity {

	@InjectView(R.id.titleView)
	TitleBarView titleView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();
	}
	

	private void initView(){
		initTitle();
		initContentView();
		
	}
	
	private void initTitle(){
		titleView.setLeftBoxListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initContentView(){
		
	}


	/**
	 * Dispatch is by view id, so these ids must match those wired in the view injector; an
	 * unmatched id does nothing.
	 */
	@OnClick({R.id.ll_logout_btn, R.id.change_passwords_btn, R.id.ll_about_us, R.id.ll_clear_cache})
	public void onClick(View v){

		switch (v.getId()){
			case R.id.ll_logout_btn:
				exitPrompt();
				break;
			case R.id.change_passwords_btn:
				// Without a saved user the tap is ignored: no screen opens and no message is
				// shown.
				UserInfo info = UserManager.readUserInfo();
				if (info != null){
					Intent intent = new Intent(this, ChangePasswordActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_about_us:
				Intent intent = new Intent(this, AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_clear_cache:
				clearCache();
				break;
		}
	}

	private void clearCache() {
		// Nothing is deleted until the user confirms; close is empty, so cancelling leaves all
		// data as it was.
		PromptDialog.getInstance().getMultiplePrompt(SettingsActivity.this, null, "是否清除缓存", getString(R.string.ok), getString(R.string.cancel), new PromptDialog.CallBackMultiple() {
			@Override
			public void confirm() {
				MainActivity.APIs.clearData(SettingsActivity.this);
				RemindManager.saveNewsNoticeList(null);
				try {
					// Separate try blocks: if this delete throws, the exception is printed and the
					// live list delete below still runs.
					UserDataDaoImpl.getInstance().deleteAll();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					LiveListDaoImpl.getInstance().deleteAll();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void close() {

			}
		});
	}

	private void exitPrompt() {
		PromptDialog.getInstance().getMultiplePrompt(SettingsActivity.this, null, getString(R.string.logout_notice), getString(R.string.ok), getString(R.string.cancel), new PromptDialog.CallBackMultiple() {
			@Override
			public void confirm() {
				UserManager.saveUserInfo(null);
				RemindManager.saveNewsNoticeList(null);
				MainActivity.APIs.clearData(SettingsActivity.this);
				try {
					UserDataDaoImpl.getInstance().deleteAll();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					LiveListDaoImpl.getInstance().deleteAll();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The guide screen is started last, after the saved user, notices, DAO data and
				// tips switch have all been reset.
				ActivityTack.getInstanse().removeAll();
				PerceiveService.setTipsSwitch(false);
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, LoginRegisterGuideActivity.class);
				startActivity(intent);
			}

			@Override
			public void close() {

			}
		});
	}


}
