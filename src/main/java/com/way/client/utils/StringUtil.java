package com.way.client.utils;

import com.alnemex.zx.metome.utils.StringUtils;

/**
 * The chat client's string helpers; checkNull is inherited, isEmpty is the app's StringUtils one.
 */
public class StringUtil extends com.evmetro.control.way.client.utils.StringUtil {

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String str) {
		// Static, so it hides rather than overrides any static isEmpty of the parent class.
		return StringUtils.isEmpty(str);
	}
}
