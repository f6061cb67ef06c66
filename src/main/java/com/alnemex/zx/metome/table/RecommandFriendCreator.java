/*
 * Supplies the SQLite statement that creates recommand_friend. Each row holds a user id, a level,
 * message content, a nickname and two head image columns. No upgrade statement is given.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class RecommandFriendCreator implements ITable {

	@Override
	public String getCreateTableSQL() {
		// No primary key or unique constraint is declared, so the same user_Id may appear in many
		// rows.
		String sql_friend = "CREATE TABLE  IF NOT EXISTS "
				+ RecommandFriendColumn.TABLENAME + " ("
				+ RecommandFriendColumn.USER_ID + "  INTEGER ,"
				+ RecommandFriendColumn.MSG_IMPLEVEL + " INTEGER,"
				+ RecommandFriendColumn.MSG_CONTENT + " TEXT,"
				+ RecommandFriendColumn.USER_NICKNAME + " TEXT,"
				+ RecommandFriendColumn.BIGHEADIMG + " TEXT,"
				+ RecommandFriendColumn.TINYHEADIMG + " TEXT "
				+ ")";
		return sql_friend;
	}

	@Override
	public String getUpgradeTableSQL() {
		return null;
	}

	public static class RecommandFriendColumn{
		
		/**
		 * The names are static but not final, so reassigning TABLENAME changes which table later
		 * statements create.
		 */
		public static String TABLENAME = "recommand_friend";
		//好友ID
		public static String USER_ID = "user_Id";
		//好友等级
		public static String MSG_IMPLEVEL = "msg_implevel";
		//信息内容
		public static String MSG_CONTENT = "msg_content";
		//好友昵称
		public static String USER_NICKNAME = "user_Nickname";
		//大 头像
		public static String BIGHEADIMG = "bigHeadImg";
		//小 头像
		public static String TINYHEADIMG = "tinyHeadImg";
	}
}
