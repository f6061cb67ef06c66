/*
 * Organization type codes for project groups and activity groups, held as mutable static ints.
 */
package com.evmetro.control.protocol;

public class TalkOrgType {
	
	public static int GROUP_TALK = 2; //项目群

	
	public static int MOVEMENT_TALK = 7; //活动

}
