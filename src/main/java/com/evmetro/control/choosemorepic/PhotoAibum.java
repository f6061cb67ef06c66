package com.evmetro.control.choosemorepic;

import java.io.Serializable;

/**
 * A photo album: its name and how many photos it holds (ComparatorPhotoAlbum sorts by the count).
 */
public class PhotoAibum implements Serializable {
	/**
	 * Fixed so that serialized instances keep loading; change it only when the stored form can no
	 * longer be read.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private int count;

	public PhotoAibum() {
	}

	public PhotoAibum(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
