/*
 * Pairs a resource id with its text, and builds new instances from two static tables that run side
 * by side, where the same index in each gives one entry.
 */
package com.alnemex.zx.metome.bean.emoji;

/**
 * 记录每个表情的信息
 */
public class Baccarat {

	public int resourceId;
	public String text;

	public Baccarat(int resourceId, String text) {
		this.resourceId = resourceId;
		this.text = text;
	}

	private static final String[] mTexts = new String[] {};

	private static final int[] mResourceId = new int[] {};

	public static Baccarat getBaccarat(int idx) {
		return new Baccarat(mResourceId[idx], mTexts[idx]);
	}

	/**
	 * Scans the texts in order and returns the first exact, case-sensitive match, or null when no
	 * entry equals the argument.
	 */
	public static Baccarat getBaccaratByText(String text) {
		for(int i=0 ;i<mTexts.length; i++) {
			if(mTexts[i].equals(text)) {
				return getBaccarat(i);
			}
		}
		return null;
	}

	public static int size() {
		return mResourceId.length;
	}

}
