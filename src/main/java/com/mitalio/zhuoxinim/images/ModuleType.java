/*
 * Holds three integer module codes: personal, group and organize.
 */
package com.mitalio.zhuoxinim.images;

public class ModuleType {
	
	public static int PERSONAL = 4;
	
	public static int GROUP = 5;
	
	public static int ORGANIZE = 24;

}
