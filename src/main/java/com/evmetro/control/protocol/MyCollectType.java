/*
 * Integer codes for collected item kinds: text, image and web page.
 */
package com.evmetro.control.protocol;

public class MyCollectType { //收藏类型
	
	public static final int TEXT = 1; //所有类型（特指可编辑文本）
	
	public static final int IMAGE = 2; //图片
	
	public static final int WEBPAGE = 3; //网页（链接）
	

}
