/*
 * Static helpers for click debouncing, connectivity checks, date strings, unit conversion, the
 * external storage path and APK installation.
 */
package com.alvotor.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.alvotor.config.RunConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	/**
	 * Shared by all callers of IsFastClick; it holds the time of the last click that was let
	 * through.
	 */
	private static long mLastClickTime;
	
	/**
	 * Returns true for a click within 1000 ms of the last accepted click; rejected clicks do not
	 * move the timestamp. For clicks at 0, 600 and 1100 ms after a first accepted one, 600 is
	 * rejected and 1100 is accepted.
	 */
	public synchronized static boolean IsFastClick() {
	    long time = System.currentTimeMillis();
	    if ( time - mLastClickTime < 1000) {
	        return true;
	    }
	    mLastClickTime = time;
	    return false;
	}
	
	/**
	 * Checks Wi-Fi first and falls back to mobile data; any other network type reports false.
	 */
	public static boolean IsNetworkConnected(Context context) {
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == state) {
			result  = true;
		}
		else
		{
			state = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == state){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Shows only the time for a message from the current day, otherwise the full date and time.
	 */
	public static String GetMsgDate(Date msgCreatedTime)
	{
		Date curDate = new Date(System.currentTimeMillis());
		String msgDateStr = GetDateTimeString(msgCreatedTime, "yyyy-MM-dd");
		String curDateStr = GetDateTimeString(curDate, "yyyy-MM-dd");
		return curDateStr.equals(msgDateStr) ? GetDateTimeString(msgCreatedTime, "HH:mm:ss") : GetDateTimeString(msgCreatedTime, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String GetDateTimeString(java.util.Date time, String format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(time);
	}
	
	public static int Px2Sp(Context context, float pxValue) {
	    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
	    // Adding 0.5 before the int cast rounds non-negative values to the nearest integer.
	    return (int) (pxValue / fontScale + 0.5f);
	}
	
	public static int Sp2Px(Context context, float spValue) {
	    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
	    return (int) (spValue * fontScale + 0.5f);
	}
	
	public static int Dip2Px(float dpValue) {
	    final float scale = RunConfig.getInstance().GetScreenDensity();
	    // For example 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
	    return (int) (dpValue * scale + 0.5f);
	}
	
	public static int Px2Dip(float pxValue) {
	    final float scale = RunConfig.getInstance().GetScreenDensity();
	    return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Returns an empty string when external storage is not mounted; otherwise the path ends with a
	 * separator, ready for a file name.
	 */
	public static String GetExternalStorageDir()
	{
		String sdPath = "";
	
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
		      sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		}
		return sdPath;
	}
	
	public static boolean InstallAPK(Context context, String apkUrl)
	{
		boolean result = false;
		if(apkUrl != null)
		{
			String filePath = apkUrl.replace("file://", "");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(filePath);
			if(file != null && file.length() > 0 && file.exists() && file.isFile())
			{
				intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
				// Android requires this flag when startActivity is called from a context that is
				// not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			}
		}
		return result;
	}
}
