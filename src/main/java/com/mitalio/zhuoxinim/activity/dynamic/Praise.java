/*
 * Holds one user who liked a dynamic.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

public class Praise {
	public String avatar;
	public String display_id;
	public String cust_id;
	public String cust_name;
}
