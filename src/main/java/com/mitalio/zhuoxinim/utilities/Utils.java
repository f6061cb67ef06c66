package com.mitalio.zhuoxinim.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat part's small helpers; md5 is the shared one.
 */
public class Utils extends com.evmetro.control.utilities.Utils {

	/**
	 * The picture of a customer (module ModuleType.PERSONAL) or group (ModuleType.GROUP) in the
	 * given size (ImageType); version only changes the URL, so a cached picture is fetched anew
	 * when it changes.
	 */
	public static String getAvatarUrl(int module, String id, String imageType, String version) {
		return ZXIMConfiguration.getBaseUrl() + "type=getAvatar&method=eliteall.file&module_id=" + module
				+ "&target_id=" + id + "&size=" + imageType + "&v=" + version;
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Copies a file; false when it could not be read or written. */
	public static boolean copyFile(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The current time in milliseconds, as text. */
	public static String getCurrentTimeMills() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static int dip2px(Context context, float dp) {
		return DensityUtils.dp2px(context, dp);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void startActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
