package com.alvotor.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * The part after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg"; a path without one is
	 * returned as it is.
	 */
	public static String GetFileName(String path) {
		if (path == null)
			return null;
		// The platform separator is used, which is '/' on Android.
		return path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}

	/**
	 * Reads the whole file; null when it is missing or cannot be read.
	 */
	public static byte[] GetFileToBytes(String path) {
		// isFile rejects folders as well as missing paths.
		if (path == null || !new File(path).isFile())
			return null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			// The whole file is held in memory at once.
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
