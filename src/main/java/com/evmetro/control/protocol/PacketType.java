/*
 * Integer codes that separate system, personal and group messages.
 */
package com.evmetro.control.protocol;

public class PacketType {
	
	public static final int SYSTEM = 0;  //系统消息
	
	public static final int PERSONAL = 1;  //个人消息
	
	public static final int GROUP = 2; //群组消息

}
