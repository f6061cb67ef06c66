/*
 * Splash screen that sets up an IWXAPI instance, then waits one second and routes on. The "FIRST"
 * flag is read from the "SHARE_APP_TAG" preferences, defaulting to true: it sends the user to
 * GuidePagesActivity when set, or to MainActivity otherwise, but only if the network is connected.
 * Without a network, a prompt is shown instead, and its button ends the process. The activity is
 * added to ActivityControlUtil in onCreate and removed in onDestroy. This screen only reads the
 * flag and never writes it.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.GuidePagesActivity;
import com.alnemex.zx.metome.utils.ActivityControlUtil;
import com.alnemex.zx.metome.utils.Util;
import com.alnemex.zx.metome.view.PromptDialogView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoadingActivity extends Activity {

	protected static final String TAG = LoadingActivity.class.getName();

	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		ActivityControlUtil.add(this);
		MyApplication.rightIn(this);
		regToWx();
		
		SharedPreferences sp = getSharedPreferences("SHARE_APP_TAG", MODE_PRIVATE);
		// An absent key reads as true, so a fresh install takes the first-run branch.
		Boolean user_first = sp.getBoolean("FIRST", true);
		if (user_first) {//第一次
			// The Handler is created on the main thread in onCreate, so the Runnable runs on the
			// UI thread after 1000 ms, keeping the splash visible for about a second.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Connectivity is checked when the delay ends, not when the screen opens.
					if (Util.isNetworkConnected(LoadingActivity.this)) {
						startActivity(new Intent(LoadingActivity.this,
								GuidePagesActivity.class));
						finish();
					} else {
						final PromptDialogView pdv = new PromptDialogView();
						pdv.getPrompt(LoadingActivity.this,
								"当前无网络可用，请检查网络连接！",
								"取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										System.exit(0);
										pdv.dismiss();
									}
								});
					}
				}
			}, 1000);
		}else{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Util.isNetworkConnected(LoadingActivity.this)) {
						startActivity(new Intent(LoadingActivity.this,
								MainActivity.class));
						finish();
					} else {
						final PromptDialogView pdv = new PromptDialogView();
						pdv.getPrompt(LoadingActivity.this,
								"当前无网络可用，请检查网络连接！",
								"取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										System.exit(0);
										pdv.dismiss();
									}
								});
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the ActivityControlUtil.add and MyApplication.rightIn calls in onCreate.
		ActivityControlUtil.remove(this);
		MyApplication.leftOut(this);
	}
	
	/**
	 * Creates the IWXAPI through WXAPIFactory and registers the same app id string passed to
	 * createWXAPI.
	 */
	private void regToWx() {
		//通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		//将应用的appId注册到微信
		api.registerApp("YOUR_WX_APP_ID");
	}

	
	
}
