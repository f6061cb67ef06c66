/*
 * Persists a single string under one key in a private SharedPreferences file and reads it back.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alnemex.zx.metome.MyApplication;

public class HomeUtil {

	private static final String METOME_SHARE_HOME = "metome_share_home";
	private static final String HOME_SHARE_DATE = "home_date";

	/**
	 * 将首页数据保存到SharedPreferences中,利用SharedPreferences对象通过编辑器Editor保存数据
	 * 
	 * @param date
	 */
	public static void saveHomeInfo(String date) {

		// 获取到SharedPreferences对象
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_HOME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Saving again replaces the previous string, and commit writes it before returning.
		editor.putString(HOME_SHARE_DATE, date);
		editor.commit();
	}

	/**
	 * 读取
	 * 
	 * @return
	 */
	public static String readHomeInfo() {
		// 获取到SharedPreferences对象
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_HOME, Context.MODE_PRIVATE);
		// Returns null when nothing has been saved yet.
		String date = sp.getString(HOME_SHARE_DATE, null);
		return date;
	}
}
