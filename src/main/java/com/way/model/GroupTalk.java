package com.way.model;

import java.io.Serializable;

/**
 * A group chat as kept in the GROUP_TALK table. type, is_admin and join_status start at -1,
 * meaning "not known": GroupTalkDbManager then leaves that column unwritten.
 */
public class GroupTalk implements Serializable {
	/**
	 * No serialVersionUID is declared, so the default one changes with the fields; a copy
	 * serialized before a field change will not read back.
	 */
	public long group_id;
	public String name;
	public int type = -1;
	public String created_date;
	public int is_top;
	public int is_admin = -1;
	public int max_count;
	public int has_count;
	public int org_type_id;
	public int org_id;
	public int is_sound;
	public int is_shock;
	public String json;
	public int join_status = -1;
	public int new_friends_count;
	public long last_update_id;
}
