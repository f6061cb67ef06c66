/*
 * Supplies the SQLite statement that creates the group table; the table and column names are read
 * from GroupColumn. The upgrade statement is null.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class GroupTableCreator implements ITable {

	@Override
	public String getCreateTableSQL() {
		// cg_Id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserts leave it out and SQLite assigns a
		// new, increasing id. Every other column accepts null.
		String sql_friend = "CREATE TABLE  IF NOT EXISTS "
				+ GroupColumn.TABLE_NAME + " ("
				+ GroupColumn.CG_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ GroupColumn.CG_INPUTER_ID + " INTEGER,"
				+ GroupColumn.CG_CREATE_DATE + " TEXT,"
				+ GroupColumn.CG_MEMBER_COUNT + " INTEGER,"
				+ GroupColumn.CG_MEMO + " TEXT,"
				+ GroupColumn.CG_NAME + " TEXT,"
				+ GroupColumn.CG_TEMP_GROUP + " INTEGER,"
				+ GroupColumn.CG_CD_STRING + " TEXT "
				+ ")";
		return sql_friend;
	}

	@Override
	public String getUpgradeTableSQL() {
		return null;
	}
	
	public static class GroupColumn {
		
		/**
		 * These names are static but not final, so reassigning one changes the table or column
		 * name in every later getCreateTableSQL call.
		 */
		public static String TABLE_NAME = "GroupTable";
		/**
		 * 创建日期
		 */
		public static String CG_CREATE_DATE = "cg_CreateDate";
		/**
		 * 群ID
		 */
		public static String CG_ID = "cg_Id";
		/**
		 * 创建人
		 */
		public static String CG_INPUTER_ID = "cg_InputerId";
		/**
		 * 群成员数量
		 */
		public static String CG_MEMBER_COUNT = "cg_MemberCount";
		/**
		 * 群使用说明
		 */
		public static String CG_MEMO = "cg_Memo";
		/**
		 * 群名称
		 */
		public static String CG_NAME = "cg_Name";
		/**
		 * 是否为群讨论组
		 */
		public static String CG_TEMP_GROUP = "cg_TempGroup";
		/**
		 * 创建日期字符串
		 */
		public static String CG_CD_STRING = "groupCreateDate";
	}
	
	
}
