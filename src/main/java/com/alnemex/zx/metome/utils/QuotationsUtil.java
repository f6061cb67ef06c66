/*
 * Stores one quotation string in a private preferences file opened through the application
 * instance. Each save overwrites the previous value, and reading returns null when nothing has
 * been saved yet.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnemex.zx.metome.MyApplication;

/**
 * 操作本地名言
 */
public class QuotationsUtil {
	private static final String METOME_SHARE_QUOTATIONS = "metome_share_quotations";
	/**
	 * Despite its name, this key holds the quotation text itself.
	 */
	private static final String QUOTATIONS_SHARE_DATE = "quotations_date";

	/**
	 * 保存名言
	 */
	public static void saveQuotationsInfo(String quotationsInfo) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
				QuotationsUtil.METOME_SHARE_QUOTATIONS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(QUOTATIONS_SHARE_DATE, quotationsInfo);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	/**
	 * 读取名言
	 */
	public static String readQuotationsInfo() {
		SharedPreferences sp= MyApplication.getInstance().getSharedPreferences(
				QuotationsUtil.METOME_SHARE_QUOTATIONS, Context.MODE_PRIVATE);
		String quotationsInfo = sp.getString(QUOTATIONS_SHARE_DATE, null);
		return quotationsInfo;
	}

}
