/*
 * Settings screen under the personal center. It binds two checkboxes to the message-voice and
 * message-shake values kept in ZhuoXinImApplication's config, opens the mandala test, and opens
 * feedback only when a stored nickname exists. It can also close every tracked activity and end
 * the process. init fills the checkboxes from config before attaching their change listeners, and
 * event then makes this activity the click handler for the rows and buttons. loginOut posts the
 * token to the server and, on success, replaces the stored user with an empty UserInfo and clears
 * the token; both of its outcomes dismiss the progress dialog and post UPDATE_UI.
 */
package com.alnemex.zx.metome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.game.MandaraActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.ActivityControlUtil;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

/**
 * 系统设置页面
 * 个人中心-系统设置
 */
public class MoreActivity extends CoreActivity implements View.OnClickListener {

	private static final String TAG = MoreActivity.class.getName();
	private RelativeLayout exam;//考试
	private RelativeLayout rl_feedback;
	private Button exit;
	private TitleBarView titleBar;
	private ImageView user_icon;
	private TextView user_name;
	/**
	 * The message code sent to handler on every resume and after each logout callback.
	 */
	private final int UPDATE_UI = 1;//更新视图标识
	private CheckBox btn_push;
	private CheckBox btn_voice;
	private ProgressDialog dialog;

	private boolean isLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		init();
		event();

	}

	private void init() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		exam = (RelativeLayout) findViewById(R.id.exam);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		user_icon = (ImageView) findViewById(R.id.user_icon);
		exit = (Button) findViewById(R.id.exit);
		user_name = (TextView) findViewById(R.id.user_name);
		btn_push = (CheckBox) findViewById(R.id.btn_push);
		btn_voice = (CheckBox) findViewById(R.id.btn_voice);
		btn_push.setVisibility(View.VISIBLE);


		// Set before the change listeners below are attached, so filling in the saved state does
		// not write back to config.
		btn_voice.setChecked(ZhuoXinImApplication.getInstance().getConfig()
				.getMsgVoice());
		// The push checkbox shows and stores the config's MsgShake value.
		btn_push.setChecked(ZhuoXinImApplication.getInstance().getConfig()
				.getMsgShake());
		titleBar.setCommonTitle(View.VISIBLE, 0, View.GONE);
		titleBar.setBtnLeft(R.drawable.btn_back_all);
		titleBar.setTitleText(getResources().getString(R.string.center_system));
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ZhuoXinImApplication.getInstance().getConfig().storeMsgVoice(isChecked);
			}
		});
		btn_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ZhuoXinImApplication.getInstance().getConfig().storeMsgShake(isChecked);

			}
		});
	}

	private void event() {
		exam.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		exit.setOnClickListener(this);
        // onClick has no case for btn_push's id, so its clicks fall to default; the checked-change
        // listener from init still stores the new state.
        btn_push.setOnClickListener(this);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(UPDATE_UI);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.exam:
				showMsg("曼陀罗测试");
				IntentUtils.startActivity(this, MandaraActivity.class);
				break;
			case R.id.rl_feedback:
				// The analytics event is logged before the login check, so it is counted even for
				// users who are not logged in.
				MobclickAgent.onEvent(getApplicationContext(), "SystemConfigTellUs");
				if(isLogin()){
					startActivity(new Intent(this, FeedbackActivity.class));
				}else{
					Toast.makeText(this, this
							.getResources().getString(R.string.center_not_login),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.exit:
				// Tracked activities are finished before the process is killed.
				ActivityControlUtil.finishAllActivities();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				break;
		default:
			break;
		}
	}
	/**
	 * A non-null stored nickname counts as logged in; nothing else in UserInfo is checked.
	 */
	private boolean isLogin(){
		UserInfo userInfo = UserUtil.readUserInfo();
		if(userInfo.getUser_Nickname() != null){
			return true;
		}
		return false;
	}

	private void loginOut(String token){

		// The dialog is modal and is only dismissed from the callbacks below, so it stays up until
		// the request succeeds or fails.
		dialog = ProgressDialog.show(this, "提示", "正在与服务器通讯，请稍后");
		// The token goes in the query string and the body is null.
		HttpService.post2(this, "http://api.app.example/Mobile/user/loginOut?secure_tokenid=" + token, null, new HttpService.DataCallback() {
			@Override
			public void onHandle(Object result) {
				LogUtil.e(TAG,"@@ss:"+result.toString());
				//清空本地用户信息
				UserInfo ui = new UserInfo();
				// A new UserInfo is saved over the stored one and the token is set to null, which
				// clears local login state before the UI update is posted.
				UserUtil.saveUserInfo(ui);
				UserUtil.saveToken(null);
				dialog.dismiss();
				handler.sendEmptyMessage(UPDATE_UI);

			}
			@Override
			public void onFailure(Object result) {

				LogUtil.e(TAG,"@@ee:"+result.toString());
				dialog.dismiss();
				handler.sendEmptyMessage(UPDATE_UI);

			}});
	}
	
}
