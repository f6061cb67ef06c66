package com.evmetro.control.way.client.utils;

import com.evmetro.control.choosemorepic.PhotoAibum;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 比较器 按照片数量从多到少排序
 * 
 * 按照图片数量排序，必须是int 类型
 *
 */
public class ComparatorPhotoAlbum implements Comparator<Object> {

	Collator collator = Collator.getInstance(Locale.US);

	@Override
	public int compare(Object element1, Object element2) {
		int key1 = ((PhotoAibum) element1).getCount();
		int key2 = ((PhotoAibum) element2).getCount();
		// Sorts by getCount, largest first. For counts 3 and 7 this returns 7 - 3 = 4, so the
		// album with 7 comes first. Non-PhotoAibum elements throw ClassCastException.
		return key2 - key1;
	}
}
