package com.mitalio.zhuoxinim.utilities;

/**
 * Converts coordinates between Baidu's BD-09 and the GCJ-02 system used by Gaode/Google China.
 * Both methods take and return {latitude, longitude}.
 */
public class BMapUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static double[] baiduToGaode(double bdLat, double bdLng) {
		double x = bdLng - 0.0065, y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	public static double[] gaodeToBaidu(double lat, double lng) {
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}
}
