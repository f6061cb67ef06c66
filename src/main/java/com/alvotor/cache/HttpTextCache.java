package com.alvotor.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Response texts kept on disk under the cache path, one ".txt" file per url, named by the md5 of
 * the url.
 */
public class HttpTextCache {

	private String mCachePath;

	private volatile static HttpTextCache instance;

	/**
	 * Same double-checked creation as HttpStreamCache.
	 */
	public static HttpTextCache getInstance() {
		if (instance == null) {
			synchronized (HttpTextCache.class) {
				if (instance == null)
					instance = new HttpTextCache();
			}
		}
		return instance;
	}

	public void SetCachePath(String path) {
		mCachePath = path;
		if (path != null)
			new File(path).mkdirs();
	}

	private File GetFile(String url) {
		// This is the stream cache's md5 name plus ".txt", so a text and a stream for one url
		// never share a file.
		return new File(mCachePath == null ? "" : mCachePath, HttpStreamCache.CacheFileName(url) + ".txt");
	}

	/**
	 * The cached text of the url, or "" when there is none or it is older than cacheTimeout
	 * milliseconds. A timeout of 0 or less accepts any age.
	 */
	public String Get(String url, long cacheTimeout) {
		File file = GetFile(url);
		// Unlike HttpStreamCache, an empty file is not treated as missing; it is read and gives
		// "".
		if (!file.exists() || (cacheTimeout > 0 && System.currentTimeMillis() - file.lastModified() > cacheTimeout))
			return "";
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			// All bytes are gathered before decoding, so a UTF-8 character split across two reads
			// stays whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void Write(String url, String content) {
		Write(GetFile(url), content);
	}

	/**
	 * Replaces the file with the text; a write error is only logged.
	 */
	public void Write(File file, String content) {
		// The absolute form ensures even a bare relative file name has a parent folder to create.
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		FileOutputStream out = null;
		try {
			// Opening truncates the file, so a failed write leaves only the bytes written so far.
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
