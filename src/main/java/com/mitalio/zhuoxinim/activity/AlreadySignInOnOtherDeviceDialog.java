package com.mitalio.zhuoxinim.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alnemex.zx.metome.core.ActivityTack;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;

/**
 * Tells the user the chat session has ended (the account logged in on another device, or the
 * login expired), extra "message"; confirming closes the open screens and opens the login.
 */
public class AlreadySignInOnOtherDeviceDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not cancelable, so back or a touch outside cannot dismiss it and leave the ended session
		// on screen.
		new AlertDialog.Builder(this).setMessage(getIntent().getStringExtra("message")).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tracked screens are closed first, so the login screen started next is
						// not among them.
						ActivityTack.getInstanse().removeAll();
						startActivity(new Intent(AlreadySignInOnOtherDeviceDialog.this, LoginActivity.class));
						finish();
					}
				}).show();
	}
}
