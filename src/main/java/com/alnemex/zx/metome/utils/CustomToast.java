/*
 * Shows a toast with an icon in front of its text, using a failure icon, a warning icon or a
 * caller-supplied drawable. Each method builds a standard text toast, inserts a padded ImageView
 * into its view and shows it. The methods are static synchronized, so they lock on the class.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnemex.zx.metome.R;

public class CustomToast {

	/** 时隔 **/
	private static int DURATION = 2000;

	/**
	 * 同步方法
	 * 
	 * @param context
	 */
	public static synchronized void showFaultToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, DURATION);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView imageCodeProject = new ImageView(context);
		// The same padding is used on all four sides of the icon.
		int padding = (int) PixelUtil.px2dp(5);
		imageCodeProject.setImageResource(R.drawable.ic_failure);
		imageCodeProject.setPadding(padding, padding, padding, padding);
		// Position 0 places the icon before the message text; this cast assumes the toast's
		// default view is a LinearLayout.
		toastView.addView(imageCodeProject, 0);
		toast.show();
	}

	/**
	 * 同步方法
	 * 
	 * @param context
	 */
	public static synchronized void showWarningToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, DURATION);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView imageCodeProject = new ImageView(context);
		int padding = (int) PixelUtil.px2dp(5);
		imageCodeProject.setImageResource(R.drawable.ic_warning);
		imageCodeProject.setPadding(padding, padding, padding, padding);
		toastView.addView(imageCodeProject, 0);
		toast.show();
	}

	/**
	 * 同步方法
	 * 
	 * @param context
	 */
	public static synchronized void showIconToast(Context context, String msg, int resId) {
		Toast toast = Toast.makeText(context, msg, DURATION);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView imageCodeProject = new ImageView(context);
		int padding = (int) PixelUtil.px2dp(5);
		imageCodeProject.setImageResource(resId);
		imageCodeProject.setPadding(padding, padding, padding, padding);
		toastView.addView(imageCodeProject, 0);
		toast.show();
	}

}
