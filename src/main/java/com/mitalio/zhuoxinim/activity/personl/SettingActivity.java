/*
 * Settings screen that shows the message sound and vibration flags as two toggle images, writes
 * each flip back to the application config, and links to password change, chat-history clearing
 * and logout. The activity adds itself to the application's activity list in onCreate and removes
 * itself in onDestroy, so logout can close every registered screen at once. initView must run
 * before initData, because initData sets images on toggle views that initView looks up. Clearing
 * history and logging out each wait for the user to confirm in a dialog.
 */
package com.mitalio.zhuoxinim.activity.personl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetro.control.callback.OnBottomDialogListener;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.PushServiceConn;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.widget.BottomDialog;
import com.mitalio.zhuoxinim.widget.MyDialog;

/**
 * 设置
 * 
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * has_new_version is a badge that initView makes visible when the application reports a new
	 * version; nothing in this class hides it again.
	 */
	private ImageView voice_btn,shake_btn,has_new_version;

	/**
	 * Local copies of the stored sound and vibration flags. onClick reads them to decide which way
	 * to flip, then updates them, so they must stay equal to the config for each toggle to show
	 * the right image.
	 */
	private boolean voice = true;
	private boolean shake = true;

	/**
	 * Stores whose clearEmpty calls wipe the saved chat data after the user confirms the
	 * clear-history dialog.
	 */
	private TopListMsgManager topListMsgManager  = new TopListMsgManager();

	private TalkMsgManager takeMsgManager = new TalkMsgManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy; exitApp's ClearAllActivity closes the
		// activities registered here.
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_setting_layout);
		// initData uses voice_btn and shake_btn, which are assigned only in initView, so these
		// calls cannot be reordered.
		initView();
		initLisenter();
		initData();
	}

	private void initView(){
		((TextView)findViewById(R.id.title_textview)).setText("设置");
		has_new_version = ((ImageView)findViewById(R.id.has_new_version));
		voice_btn = (ImageView)findViewById(R.id.voice_btn);
		shake_btn = (ImageView)findViewById(R.id.shake_btn);
		voice_btn.setOnClickListener(this);
		shake_btn.setOnClickListener(this);
		if(ZhuoXinImApplication.getNewVersion()){
			has_new_version.setVisibility(View.VISIBLE);
		}
	}

	private void initLisenter(){

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});


		// 修改密码
		findViewById(R.id.setting_update_pwd_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,UpdatePwdActivity.class);
				startActivity(intent);
			}
		});

		// 检查新版本
		findViewById(R.id.setting_check_new_version).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			} 
		});

		// 清除聊天记录
		findViewById(R.id.setting_clear_msg_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearHistory();
			}
		});
		// 退出登录
		findViewById(R.id.setting_exit_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}

	private void initData(){
		// These stored values replace the field defaults of true; for example, a stored false for
		// sound selects the off image for voice_btn below.
		voice = ZhuoXinImApplication.config.getMsgVoice();
		shake = ZhuoXinImApplication.config.getMsgShake();

		if(voice){
			voice_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_on));
		} else {
			voice_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_off));
		}

		if(shake){
			shake_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_on));
		} else {
			shake_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_off));
		}
	}

	/**
	 * 退出登录提示
	 */
	private void showExitDialog(){  
		// The message text and the confirm callback carry this dialog's behaviour; onClicked runs
		// exitApp.
		BottomDialog.showBottomDialog(this, "退出后不会删除任何历史记录,下次登录依然可以使用本账号", "", "", -1, new OnBottomDialogListener() {
			@Override
			public void onClicked() {
				exitApp();
			}
		});
	}
	/**
	 * 退出登录
	 */
	private void exitApp(){
		// Order of logout: stop the chat service connection, start the login screen, reset the
		// customer-status check flag, then close every activity registered with the application,
		// including this one.
		PushServiceConn.getInstance(this).stopChatService();
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		com.alnemex.zx.metome.MyApplication.IS_CHECK_CUST_STATUS = false;
		ZhuoXinImApplication.mApplication.ClearAllActivity();
	}

	/**
	 * 清空聊天记录
	 */
	private void clearHistory(){

		MyDialog.Builder alertDialog = new MyDialog.Builder(
				SettingActivity.this);
		alertDialog.setMessage("清空所有个人和群的聊天记录?");
		// The positive button is labelled as cancel and only dismisses the dialog; clearing
		// happens on the negative button.
		alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.setNegativeButton("清空", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both stores are cleared before the broadcast, so receivers of the
				// clear.msg.count action run after the data is already gone; this screen then
				// shows a toast and closes.
				takeMsgManager.clearEmpty();
				topListMsgManager.clearEmpty();
				//清空完成发 广播
				Intent intent = new Intent();
				intent.setAction("com.mitalio.zhuoxinim.activity.clear.msg.count");
				sendBroadcast(intent);

				ZhuoXinImApplication.showToast(getResources()
						.getString(R.string.delete_completed));
				finish();

			}
		});

		alertDialog.create().show();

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

	@Override
	public void onClick(View v) {
		// voice_set records the change: 1 sound on, 2 sound off, 3 vibration on, 4 vibration off,
		// 0 no toggle matched. For example, tapping the sound toggle while voice is true stores
		// false, shows the off image, sets voice to false and sets voice_set to 2, which the
		// switch maps to storeMsgVoice(false).
		int voice_set = 0;
		int id = v.getId();
		if (id == R.id.voice_btn) {
			if(voice){
				voice_set = 2;
				ZhuoXinImApplication.config.storeMsgVoice(false);
				voice_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_off));
				voice = false;
			} else {
				ZhuoXinImApplication.config.storeMsgVoice(true);
				voice_set = 1;
				voice_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_on));
				voice = true;
			}
		} else if (id == R.id.shake_btn) {
			if(shake){
				ZhuoXinImApplication.config.storeMsgShake(false);
				voice_set = 4;
				shake_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_off));
				shake = false;
			} else {
				ZhuoXinImApplication.config.storeMsgShake(true);
				voice_set = 3;
				shake_btn.setImageDrawable(getResources().getDrawable(R.drawable.img_button_toggle_on));
				shake = true;
			}
		}
		switch (voice_set) {
		case 1:
			ZhuoXinImApplication.config.storeMsgVoice(true);
			break;
		case 2:
			ZhuoXinImApplication.config.storeMsgVoice(false);
			break;
		case 3:
			ZhuoXinImApplication.config.storeMsgShake(true);
			break;
		case 4:
			ZhuoXinImApplication.config.storeMsgShake(false);
			break;
		}

	}

}
