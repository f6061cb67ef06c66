package com.way.model;

/**
 * A member of a group chat (GROUP_TALK_CUST table).
 */
public class GroupTalkParticipant {
	public long group_id;
	/**
	 * Not Serializable, unlike GroupTalk, so it cannot travel in an Intent as a Serializable
	 * extra.
	 */
	public long cust_id;
	public String name;
	public String role;
	public String school_name;
	public int cust_class;
}
