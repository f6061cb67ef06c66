package com.alnemex.zx.metome.utils;

import com.alnemex.zx.metome.bean.FriendInfo;

import java.util.Comparator;

/**
 * Puts entries whose first letter is "#" after all others. When both are "#", they compare as
 * equal.
 */
public class PinyinComparator implements Comparator<FriendInfo> { //按照换后的拼音比较大小

	@Override
	public int compare(FriendInfo o1, FriendInfo o2) {
		// Throws NullPointerException if either first letter is null.
		if(o2.getFirst_letter().equals("#")){   //按照#开头的拼音比其他拼音大
			return o1.getFirst_letter().equals("#") ? 0 : -1;
		}else if(o1.getFirst_letter().equals("#")){
			return 1;
		}else{
			return o1.getFirst_letter().compareTo(o2.getFirst_letter()); //正常的比较
		}
	}

}
