package com.mitalio.zhuoxinim.choosemorepic;

import java.io.Serializable;

/**
 * One picture of the device's media store as the pickers hand it round: its media id, file path,
 * file name, size in bytes (as text) and whether it is picked. Serializable, as the picked list
 * goes back to the caller as the "gl_arr" extra.
 */
public class PhotoItem implements Serializable {
	/**
	 * Must stay fixed for the picked list to deserialize from the extra.
	 */
	private static final long serialVersionUID = 1L;
	private int photoID;
	private String path;
	private String name;
	/**
	 * Kept as the media store's text, not as a number.
	 */
	private String size;
	/**
	 * Travels with serialization, so the items returned are all marked as picked.
	 */
	private boolean select;

	public PhotoItem(int photoID, String path, String name, String size) {
		this.photoID = photoID;
		this.path = path;
		this.name = name;
		this.size = size;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
