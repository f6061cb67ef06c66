package com.way.chat.common.tran.bean;

import lombok.Data;

/**
 * An organisation's group chat as kept in the local groups table.
 */
@Data
public class Groups {
	/**
	 * Snake-case names match the table's columns; Lombok's accessors keep them, e.g. getChat_id().
	 */
	private int chat_id;
	private String organization_id;
	private String organization_name;
	private String organization_logo;
	private String admin_id;
	private String admin_name;
	private String group_intro;
	private String jyh_number;
}
