/*
 * Holds the FRIENDS table name and its column names as shared string constants, so DbConstant's
 * CREATE statement and any code that reads or writes that table spell each column the same way.
 */
package com.evmetro.control.database;

public class DataBaseColumns {
	public static final String TABLE_FRIEND = "FRIENDS";
	
	public static final String DISPLAY_ID = "display_id";
	public static final String CUST_ID = "cust_id";
	public static final String CUST_NAME = "cust_name";//客户名字
	public static final String CUST_NAME_EN = "cust_name_en";//客户名字拼音
	public static final String AVATAR = "avatar";//头像
	
	public static final String CLASS_NAME = "class_name";//班级名
	public static final String SCHOOL_NAME = "school_name";//学校名
	public static final String SCHOOL_ID = "school_id";
	public static final String START_YEAR = "start_year";
	public static final String ORGANIZATION_TYPE_ID = "organization_type_id";//组织类型
	
	
}
