package com.evmetro.control.way.client.utils;

public class StringUtil {

	/**
	 * Gives "" for null, so the value can be stored in a column that must not be null.
	 */
	public static String checkNull(String str) {
		// Any other string, including an empty one, is returned unchanged.
		return str == null ? "" : str;
	}
}
