package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 * A picture size in pixels with its tag (e.g. "s" for the small version; "" for an output size
 * asked of the camera screen).
 */
public class Size implements Serializable {
	private static final long serialVersionUID = 1L;
	public int width;
	public int height;
	public String tag;

	/**
	 * No checks are made: zero or negative sizes are kept as given.
	 */
	public Size(int width, int height, String tag) {
		this.width = width;
		this.height = height;
		this.tag = tag;
	}
}
