package com.mitalio.zhuoxinim.activity.dynamic;

/***
 * 收藏类型,分为：
 * 纯文本/带图片/网页
 */
public class CollectType {
	/** 文字 */
	public static final int TEXT = 1;
	/** 图片 */
	public static final int IMAGE = 2;
	/** 网页 */
	public static final int WEBPAGE = 3;
}
