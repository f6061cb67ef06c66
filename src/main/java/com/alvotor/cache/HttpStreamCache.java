package com.alvotor.cache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloaded files kept on disk under the cache path, one file per url, named by the md5 of the
 * url. HttpStream writes the body to GetFilePath(url) and reads it back while it is fresh.
 */
public class HttpStreamCache {

	private String mCachePath;

	private volatile static HttpStreamCache instance;

	/**
	 * Double-checked creation: the volatile field ensures no thread sees the instance before it is
	 * fully built.
	 */
	public static HttpStreamCache getInstance() {
		if (instance == null) {
			synchronized (HttpStreamCache.class) {
				if (instance == null)
					instance = new HttpStreamCache();
			}
		}
		return instance;
	}

	public void SetCachePath(String path) {
		mCachePath = path;
		if (path != null)
			new File(path).mkdirs();
	}

	public File GetFile(String url) {
		return new File(GetFilePath(url));
	}

	/**
	 * The cache folder is created if it is missing, so the caller can write to the path at once.
	 */
	public String GetFilePath(String url) {
		File dir = new File(mCachePath == null ? "" : mCachePath);
		dir.mkdirs();
		return new File(dir, CacheFileName(url)).getAbsolutePath();
	}

	/**
	 * True when there is no usable file for the url: missing, empty, or older than cacheTimeout
	 * milliseconds. A timeout of 0 or less means a cached file never expires.
	 */
	public boolean CheckFileIsExpire(String url, long cacheTimeout) {
		File file = GetFile(url);
		// An empty file is treated like a missing one, so it is reported as expired.
		if (!file.exists() || file.length() == 0)
			return true;
		// Age is measured from the file's modification time, so rewriting a file restarts its
		// timeout.
		return cacheTimeout > 0 && System.currentTimeMillis() - file.lastModified() > cacheTimeout;
	}

	public void Delete(String url) {
		GetFile(url).delete();
	}

	/**
	 * Drops the cached file and the decoded bitmaps of the url, so the next display downloads it
	 * again (used when an avatar at the same url has changed).
	 */
	public void ClearCacheBitmap(String url) {
		// A null url would throw when its name is hashed, so it is ignored.
		if (url == null)
			return;
		Delete(url);
		BitmapCache.getInstance().ClearCache(url);
	}

	/**
	 * The md5 of the url in hex, a valid file name for any url.
	 */
	static String CacheFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			// Each byte gives two hex digits, high half first. Masking with 0xf keeps negative
			// bytes in 0-f, so 16 bytes give 32 lower-case characters.
			for (byte b : digest)
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so neither exception is expected.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
