/*
 * Holds two string image codes, marked in comments as small and big.
 */
package com.mitalio.zhuoxinim.images;

public class ImageType {
	
	/** 小图 */
	public static String IAMGE_SMALL = "l4";
	/** 大图 */
	public static String IAMGE_BIG = "o4";

}
