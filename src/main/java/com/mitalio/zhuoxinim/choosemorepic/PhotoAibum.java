package com.mitalio.zhuoxinim.choosemorepic;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo album (name and count inherited) with its pictures and the media id of its cover
 * picture. The count follows the pictures added.
 */
public class PhotoAibum extends com.evmetro.control.choosemorepic.PhotoAibum {
	private static final long serialVersionUID = 1L;
	/** Media store id of the cover picture. */
	private int bitmap;
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}

	/**
	 * Keeps the inherited count equal to the list size. Adding through getBitList() would skip
	 * this.
	 */
	public void addBitList(PhotoItem item) {
		bitList.add(item);
		setCount(bitList.size());
	}
}
