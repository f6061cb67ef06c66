/*
 * Collects the SQL text that builds the local store. There is one CREATE TABLE for each of
 * friends, friend requests, chat messages, recent-message summaries, news, collections, group
 * chats and group members. CREATE INDEX statements cover the columns those tables are looked up or
 * sorted by, including a unique index that allows each (group_id, cust_id) pair only once in
 * GROUP_TALK_CUST. ALTER TABLE statements add columns to existing tables. The constants are only
 * text, so they must be executed in order: each index and ALTER needs its table to exist first.
 * The FRIENDS statement takes its table and most column names from DataBaseColumns; all other
 * tables spell their columns inline.
 */
package com.evmetro.control.database;

public class DbConstant {
	/**
	 * cust_id is the primary key, so inserting a second row with the same cust_id fails unless the
	 * insert names a conflict rule. The cust_class, last_update_id and type columns are written as
	 * literals rather than taken from DataBaseColumns. company_name exists only once
	 * CREATE_FRIENDS_COMPANY_NAME_COLUMN has run.
	 */
	public static final String CREATE_FRIEND = "CREATE TABLE "
			+ DataBaseColumns.TABLE_FRIEND + "("
			+ DataBaseColumns.DISPLAY_ID + " TEXT,"
			+ DataBaseColumns.CUST_ID + " TEXT PRIMARY KEY,"
			+ DataBaseColumns.CUST_NAME + " TEXT ,"
			+ DataBaseColumns.CUST_NAME_EN + " TEXT,"
			+ DataBaseColumns.AVATAR + " TEXT ," //头像
			+ DataBaseColumns.SCHOOL_NAME + " TEXT,"
			+ DataBaseColumns.SCHOOL_ID + " INTEGER,"
			+ DataBaseColumns.CLASS_NAME + " TEXT, "
			+ DataBaseColumns.START_YEAR + " TEXT ,"
			+ "cust_class INTEGER ,"
			+ DataBaseColumns.ORGANIZATION_TYPE_ID + " INTEGER, "
			+ "last_update_id BIGINT,"
			+ "type TEXT" + ");";
	
	public static final String CREATE_FRIENDS_CUST_ID_INDEX = "CREATE INDEX \"friends_cust_id\" ON \"FRIENDS\" (\"cust_id\")";
	
	/**
	 * 好友-邀请消息 (REQUEST)
	 */
	public static final String CREATE_REQUEST = "Create TABLE FRIENDS_REQUEST("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "notice_id BIGINT,"
			+ "from_cust_name text,"
			+ "from_cust_id BIGINT,"
			+ "image_path text,"
			+ "from_school_name text,"
			+ "content text,"
			+ "request_type text,"
			+ "request_time text,"
			+ "request_status text)";
	
	/**
	 * request_time is a text column, so this index orders values by string comparison, which
	 * matches time order only if every value uses the same fixed-width format.
	 */
	public static final String CREATE_REQUEST_INDEX = "CREATE INDEX \"friends_request_request_time\" ON \"FRIENDS_REQUEST\" (\"request_time\")";
	
	/**
	 * 消息(MSG)
	 */
	public static final String CREATE_TBL_MSG = "Create TABLE MSG("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "msg_no text,"
		+ "msg_type text,"
		+ "msg_id text,"
		+ "chat_type INTEGER,"
		+ "msg_time BIGINT,"
		+ "msg_expire_time text,"
		+ "chat_id BIGINT,"
		+ "from_cust_id BIGINT, "
		+ "from_cust_name text,"
		+ "to_cust_id BIGINT,"
		+ "content text,"
		+ "category text,"
		+ "durationTime INTEGER,"
		+ "video text,"
		+ "latitude text,"
		+ "longitude text,"
		+ "file_path text,"
		+ "file_size text,"
		+ "send_status text,"
		+ "have_read INTEGER,"
		+ "insert_time text,"
		+ "status_code text,"
		+ "is_sys INTEGER)";
	
	/**
	 * This index and the next cover the same two columns in opposite order, so a query filtering
	 * on from_cust_id alone or on to_cust_id alone can use the leading column of one of them.
	 */
	public static final String CREATE_TBL_MSG_INDEX = "CREATE INDEX \"msg_from_to_cust_id\" ON \"MSG\" (\"from_cust_id\",\"to_cust_id\")";
	public static final String CREATE_TBL_MSG_INDEX1 = "CREATE INDEX \"msg_to_from_cust_id\" ON \"MSG\" (\"to_cust_id\",\"from_cust_id\")";
	public static final String CREATE_TBL_MSG_INDEX2 = "CREATE INDEX \"msg_chat_id\" ON \"MSG\" (\"chat_id\")";
	/**
	 * msg_time is BIGINT, and EliteMsg fills it from DateUtils.getCurrentSeconds(), so queries can
	 * sort or range over message time through this index.
	 */
	public static final String CREATE_TBL_MSG_INDEX3 = "CREATE INDEX \"msg_msg_time\" ON \"MSG\" (\"msg_time\")";
	public static final String CREATE_TBL_MSG_INDEX4 = "CREATE INDEX \"msg_msg_id\" ON \"MSG\" (\"msg_id\")";
	
	/**
	 * 最近消息(TOP_MSG)
	 */
	public static final String CREATE_TBL_TOP_MSG = "Create TABLE TOP_MSG("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "msg_no text,"
		+ "msg_id text,"
		+ "msg_type text,"
		+ "chat_type INTEGER,"
		+ "msg_time BIGINT,"
		+ "from_cust_id BIGINT,"
		+ "content text,"
		+ "category text,"
		+ "msgcount INTEGER,"
		+ "from_icon text,"
		+ "from_name text)";
	
	public static final String CREATE_TBL_TOP_MSG_INDEX = "CREATE INDEX \"top_msg_msg_time\" ON \"TOP_MSG\" (\"msg_time\")";
	
	//TOP_MSG 新增 is_editor 列
	public static final String CREATE_TBL_TOP_MSG_IS_EDITOR = "ALTER TABLE TOP_MSG ADD COLUMN is_editor INTEGER NULL DEFAULT 0";
	
	//新闻(NEWS)
	public static final String CREATE_NEWS = "Create TABLE NEWS("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "from_cust_name text,"
		+ "from_cust_id BIGINT,"
		+ "category text,"
		+ "time text,"
		+ "news_json text)";
	
	public static final String CREATE_NEWS_INDEX = "CREATE INDEX \"news_category\" ON \"NEWS\" (\"category\")";
	
	//新闻付加列
	public static final String CREATE_NEWS_MSG_ID_COLUMN = "ALTER TABLE NEWS ADD COLUMN msg_id text NULL";
	/**
	 * Needs CREATE_NEWS_MSG_ID_COLUMN to have run first, since CREATE_NEWS itself has no msg_id
	 * column.
	 */
	public static final String CREATE_NEWS_MSG_ID_INDEX = "CREATE INDEX \"news_msg_id\" ON \"NEWS\" (\"msg_id\")";
	
	//我的收藏(MY_COLLECT)
	public static final String CREATE_MY_COLLECT = "Create TABLE MY_COLLECT("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "module_id INTEGER,"
		+ "target_id INTEGER,"
		+ "favorite_id INTEGER,"
		+ "from_cust_id INTEGER,"
		+ "from_cust_name text,"
		+ "title text,"
		+ "type_id INTEGER,"
		+ "collect_time text,"
		+ "pic_url text,"
		+ "content text,"
		+ "url text)";
	
	//群聊-群(GROUP_TALK)
	public static final String CREATE_GROUP_TALK = "Create TABLE GROUP_TALK("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "group_id BIGINT,"
		+ "name text,"
		+ "type INTEGER,"
		+ "created_date text,"
		+ "is_top INTEGER,"
		+ "is_admin INTEGER,"
		+ "max_count INTEGER,"
		+ "has_count INTEGER,"
		+ "org_type_id INTEGER,"
		+ "org_id INTEGER,"
		+ "is_sound INTEGER,"
		+ "is_shock INTEGER,"
		+ "json text,"
		+ "join_status INTEGER,"
		+ "new_friends_count INTEGER, "
		+ "last_update_id BIGINT, "
		+ "last_update_time BIGINT)";
	
	//群好友(GROUP_TALK_CUST)
	public static final String CREATE_GROUP_TALK_CUST = "Create TABLE GROUP_TALK_CUST("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "group_id BIGINT,"
		+ "name text,"
		+ "role text,"
		+ "cust_id BIGINT,"
		+ "photo text,"
		+ "school_name text,"
		+ "cust_class BIGINT)";
	
	//群好友唯一索引
	public static final String CREATE_GROUP_TALK_CUST_UNIQUE_INDEX = "CREATE UNIQUE INDEX \"group_talk_cust_group_cust_id_unique\" ON \"GROUP_TALK_CUST\" (\"group_id\",\"cust_id\")";
	
	//消息表 新增文件名列
	public static final String CREATE_TBL_MSG_FILE_NAME_COLUMN = "ALTER TABLE MSG ADD COLUMN file_name text NULL";
	
	//FRIENDS 新增公司名列
	public static final String CREATE_FRIENDS_COMPANY_NAME_COLUMN = "ALTER TABLE FRIENDS ADD COLUMN company_name TEXT NULL";
}
