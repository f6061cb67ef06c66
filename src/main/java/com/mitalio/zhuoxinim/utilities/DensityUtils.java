/*
 * Converts between dp and pixels using the display density, and reads an activity's screen width
 * and height in pixels from its default display.
 */
package com.mitalio.zhuoxinim.utilities;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度一些常用算法
 */
public class DensityUtils {

	/**
	 * 根据手机分辨率将dp转成为px（像素）
	 */
	public static int dp2px(Context context, float dpValue) {

		// With no context a density of 1.5 is assumed and the result truncated, e.g. 10dp gives
		// 15px.
		if (context == null) {
			return (int) (dpValue * 1.5);
		}

		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5,
		// giving 28px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机分辨率将px（像素）转成为dp
	 */
	public static int px2dp(Context context, float pxValue) {

		if (context == null) {
			return (int) (pxValue / 1.5);
		}

		float scale = context.getResources().getDisplayMetrics().density;
		// E.g. 100px at density 3 is 33.33 + 0.5, giving 33dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获得屏幕宽度（像素）
	 */
	public static int getScreenWidth(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		return width;
	}

	/**
	 * 获得屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;

		return height;
	}

}
