/*
 * Process-wide holder of storage directory paths for the root, crash logs, text cache, file cache
 * and camera cache, shared through one lazily created instance. Each path is null until its setter
 * runs, and the getters return the stored string as is.
 */
package com.alvotor.config;

public class AppConfig {
	// 缓存文件sd卡目录
	private String mRootPath;
	private String mCrashPath;
	private String mTextCachePath;
	private String mFileCachePath;
	private String mCamera;
	
	// 单例
	private volatile static AppConfig instance;
	
	/**
	 * Double-checked locking: the volatile field lets later callers skip the lock once the single
	 * instance is published.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}
	
	public void SetRootPath(String path){
		mRootPath = path;
	}
	public String GetRootPath(){
		return mRootPath;
	}
	
	public void SetCrashPath(String path){
		mCrashPath = path;
	}
	public String GetCrashPath(){
		return mCrashPath;
	}
	
	public void SetTextCachePath(String path){
		mTextCachePath = path;
	}
	public String GetTextCachePath(){
		return mTextCachePath;
	}
	
	public void SetFileCachePath(String path){
		mFileCachePath = path;
	}
	public String GetFileCachePath(){
		return mFileCachePath;
	}
	public void SetCameraCachePath(String path){
		mCamera = path;
	}
	public String GetCameraCachePath(){
		return mCamera;
	}
}
