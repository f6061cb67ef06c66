/*
 * Singleton holding the screen density, width and height the caller sets; each reads as 0 until
 * its setter runs.
 */
package com.alvotor.config;

public class RunConfig {
	// 屏幕密度
	private float mScreenDensity;
	
	// 屏幕宽度
	private int mScreenWidth;
	
	// 屏幕高度
	private int mScreenHeight;
	
	
	// 单例
	private volatile static RunConfig instance;
	
	/**
	 * Same double-checked, volatile-backed lazy creation, so every caller shares one instance.
	 */
	public static RunConfig getInstance() {
		if (instance == null) {
			synchronized (RunConfig.class) {
				if (instance == null) {
					instance = new RunConfig();
				}
			}
		}
		return instance;
	}

	
	public void SetScreenDensity(float val){
		mScreenDensity = val;
	}
	public float GetScreenDensity(){
		return mScreenDensity;
	}
	
	public void SetScreenWidth(int val){
		mScreenWidth = val;
	}
	public int GetScreenWidth(){
		return mScreenWidth;
	}
	
	public void SetScreenHeight(int val){
		mScreenHeight = val;
	}
	public int GetScreenHeight(){
		return mScreenHeight;
	}
	
}
