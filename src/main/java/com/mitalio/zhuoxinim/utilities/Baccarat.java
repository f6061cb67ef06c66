/*
 * Pairs a resource id with a text label by index across two parallel static arrays. getBaccarat
 * builds the entry for an index, while getBaccaratByText returns the first entry whose text
 * matches, or null.
 */
package com.mitalio.zhuoxinim.utilities;

public class Baccarat {

	
	private static final String[] _texts = new String[]{};
	private static final int[] _resourceId = new int[]{};

	public int resourceId;
	public String text;
	
	private Baccarat(int resourceId, String text) {
		super();
		this.resourceId = resourceId;
		this.text = text;
	}

	public static Baccarat getBaccarat(int index) {
		// The index must be valid for both arrays, or ArrayIndexOutOfBoundsException is thrown.
		return new Baccarat(_resourceId[index], _texts[index]);
	}

	public static Baccarat getBaccaratByText(String text) {
		for (int i = 0; i < _texts.length; i++) {
			if (_texts[i].equals(text))
				return Baccarat.getBaccarat(i);
		}
		return null;
	}

	public static int size() {
		// Size counts _resourceId, so both arrays must stay the same length.
		return _resourceId.length;
	}
}
