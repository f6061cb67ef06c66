/*
 * Drives the profile screen inside IMActivity, switching between a logged-out state (login layout
 * shown, logout button hidden) and a logged-in state (nickname shown). The choice rests on the
 * user info read from UserUtil and the logout flag in MyApplication. onCreateView inflates the
 * layout and calls initView, which finds the views, wires the listeners and runs updateView once;
 * onResume repeats the login check and loads the avatar. Logging out posts to the server and, on
 * success, clears local user data before refreshing the view. The back button, the progress dialog
 * and the request callbacks all cast the host to IMActivity, so any other host fails with a
 * ClassCastException.
 */
package com.alnemex.zx.metome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.EditorCenterActivity;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.MoreActivity;
import com.alnemex.zx.metome.activity.MyCollectionActivity;
import com.alnemex.zx.metome.activity.calendar.CalendarFragmentActivity;
import com.alnemex.zx.metome.activity.game.MandaraActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitalio.zhuoxinim.activity.PushServiceConn;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends Fragment {

	private TextView userName;
	private TextView userAccount;
	private ImageView editbtn;
	private CircleImageView user_head;
	private RelativeLayout mine_option_1;
	private RelativeLayout mine_option_2;
	private RelativeLayout mine_option_3;
	private RelativeLayout mine_option_4;
	private RelativeLayout loginLayout;
	private Button loginBtn;
	private Button quitLogin;
	private TitleBarView title_bar;
	private PopupWindow popupWindow;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching it, because the fragment manager adds
		// the returned view itself.
		view = inflater.inflate(R.layout.fragment_setting, container, false);
		initView();
		return view;
	}

	private void initView() {
		userName = (TextView) view.findViewById(R.id.user_name);
		userAccount = (TextView) view.findViewById(R.id.user_account);
		editbtn = (ImageView) view.findViewById(R.id.edit_btn);
		user_head = (CircleImageView) view.findViewById(R.id.user_head);
		mine_option_1 = (RelativeLayout) view.findViewById(R.id.mine_option_1);
		mine_option_2 = (RelativeLayout) view.findViewById(R.id.mine_option_2);
		mine_option_3 = (RelativeLayout) view.findViewById(R.id.mine_option_3);
		mine_option_4 = (RelativeLayout) view.findViewById(R.id.mine_option_4);
		quitLogin = (Button) view.findViewById(R.id.quitLogin);
		title_bar = (TitleBarView) view.findViewById(R.id.title_bar);
		loginBtn = (Button) view.findViewById(R.id.login_btn);
		loginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);
		// Must run after every findViewById above, since it reads loginBtn, loginLayout, quitLogin
		// and userName.
		updateView();
		title_bar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		title_bar.setTitleText("我的");
		title_bar.setBtnLeft(R.drawable.btn_back_all);
		title_bar.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((IMActivity)getActivity()).back();				
			}
		});
		// Options 1, 3 and 4 open their screens only when isLogin passes; option 2 and the edit
		// button open with no check.
		mine_option_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					getActivity().startActivity(new Intent(getActivity(), MyCollectionActivity.class));
				}
			}
		});
		mine_option_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getActivity(), MoreActivity.class));
			}
		});
		mine_option_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					getActivity().startActivity(new Intent(getActivity(), MandaraActivity.class));
				}
			}
		});
		mine_option_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					getActivity().startActivity(new Intent(getActivity(), CalendarFragmentActivity.class));
				}
			}
		});
		editbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), EditorCenterActivity.class));
			}
		});
		
		// The check below repeats updateView's logged-out condition but leaves quitLogin's
		// visibility unchanged; the success callback of loginOut calls updateView itself.
		quitLogin.setOnClickListener(new View.OnClickListener() { //退出登录
			
			@Override
			public void onClick(View v) {
				loginOut(UserUtil.readToken());			
				
				if (UserUtil.readUserInfo() == null || StringUtils.isEmpty(UserUtil.readUserInfo().getUser_Id()) || MyApplication.getIsLogoutConfig()) {
					loginBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
						}
					});
					
					loginLayout.setVisibility(View.VISIBLE);	
				} else {
					userName.setText(UserUtil.readUserInfo().getUser_Nickname());
				}	
			}
		});
	}

	/**
	 * Returns true when a nickname is stored, otherwise toasts the not-logged-in message and
	 * returns false; unlike updateView it ignores the user id and the logout flag.
	 */
	private boolean isLogin() {
		boolean flag = false;
		if (UserUtil.readUserInfo().getUser_Nickname() != null) {
			flag = true;
		} else {
			Toast.makeText(getActivity(), R.string.center_not_login, Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	private void updateView() {
		// Any one of three conditions counts as logged out: no stored user, an empty user id, or
		// the logout flag set.
		if (UserUtil.readUserInfo() == null || StringUtils.isEmpty(UserUtil.readUserInfo().getUser_Id()) || MyApplication.getIsLogoutConfig()) {
			loginBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			});
			
			loginLayout.setVisibility(View.VISIBLE);
			quitLogin.setVisibility(View.GONE);
		} else {
			// Only the nickname and the logout button change here; loginLayout keeps whatever
			// visibility it already had.
			userName.setText(UserUtil.readUserInfo().getUser_Nickname());
			quitLogin.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Sends deviceType=android with the token in the query string; the host's loading dialog is
	 * dismissed on both outcomes, but only success clears local state.
	 */
	private void loginOut(String token) {//退出登录并清除用户信息
		((IMActivity)getActivity()).showLoadingProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceType", "android");
		HttpService.post2(getActivity(), "http://app.chat-service.example/Mobile/user/loginOut?secure_tokenid=" + token, map,
				new HttpService.DataCallback() {

					@Override
					public void onHandle(Object result) {
						((IMActivity)getActivity()).dismissLoadingProgressDialog();
						
						// Once this flag is set, updateView and onResume treat the user as logged
						// out, whatever user info is still stored.
						MyApplication.setIsLogoutConfig(true);
						MyApplication.IS_CHECK_CUST_STATUS = false;
						
						PushServiceConn.getInstance(getActivity()).stopChatService();
						
						// An empty UserInfo replaces the stored one and the token is cleared
						// before a new token is requested; both callbacks are empty, so the
						// outcome of that request is not acted on here.
						UserUtil.saveUserInfo(new UserInfo());
						UserUtil.saveToken(null);
						UserUtil.obtainToken(new UserUtil.TokenCallBack() {
							
							@Override
							public void onSuccessful(Object result) {
								
							}
							
							@Override
							public void onFailure(Object result) {
								
							}
						});
						
						updateView();
						
						MySqliteManager.getInstance().cleanMainFriend();
						// Sent after cleanMainFriend, so any receiver of this action runs after
						// the friends table has been emptied.
						Intent mIntent = new Intent("up_datadial_action");
						getActivity().sendBroadcast(mIntent);
						
						MyApplication.getInstance().clearTempGroups();

					}

					@Override
					public void onFailure(Object result) {
						((IMActivity)getActivity()).dismissLoadingProgressDialog();
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, for example after returning from LoginActivity, so the header
		// reflects the current login state.
		if (UserUtil.readUserInfo() == null || StringUtils.isEmpty(UserUtil.readUserInfo().getUser_Id()) || MyApplication.getIsLogoutConfig()) {
			loginBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			});
			
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			userName.setText(UserUtil.readUserInfo().getUser_Nickname());
		}

		// A non-empty tiny head image URL is loaded through ImageLoader; otherwise gender "20"
		// picks the female default, and "10", null or any other value picks the male default.
		// Without user info, the previous image stays.
		UserInfo ui = UserUtil.readUserInfo();
		if (ui != null) {
			if (ui.getTinyHeadImg() != null && !ui.getTinyHeadImg().isEmpty()) {
				ImageLoader.getInstance().displayImage(ui.getTinyHeadImg(), user_head);
			} else {
				if (ui.getUser_Gender() != null && ui.getUser_Gender().equals("10")) {
					user_head.setImageResource(R.drawable.img_avatarman_default);
				} else if (ui.getUser_Gender() != null && ui.getUser_Gender().equals("20")) {
					user_head.setImageResource(R.drawable.img_avatarwoman_default);
				}else{
					user_head.setImageResource(R.drawable.img_avatarman_default);
				}
			}
		}
	}
}
