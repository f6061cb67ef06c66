/*
 * Supplies the SQLite statement that creates pushinfo. Each row holds an auto-numbered pushid, a
 * type, an object id, content and a read flag. No upgrade statement is given.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class PushTableCreator implements ITable {

	@Override
	public String getCreateTableSQL() {
		// isread is TEXT, so the read flag holds whatever string the writer stores, and checks
		// against it compare strings.
		String sql_friend = "CREATE TABLE  IF NOT EXISTS "
				+ "pushinfo ("
				+ PushColumn.PCID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ PushColumn.PCTYPE + " INTEGER,"
				+ PushColumn.PCOID + " TEXT,"
				+ PushColumn.PCMSG + " TEXT,"
				+ PushColumn.PCISREAD + " TEXT "
				+ ")";
		return sql_friend;
	}

	@Override
	public String getUpgradeTableSQL() {
		return null;
	}
	
	public static class PushColumn {
		/**
		 * 推送ID
		 */
		public static String PCID = "pushid";
		/**
		 * 推送类型 
		 */
		public static String PCTYPE = "pushtype";
		/**
		 * 对象的ID
		 */
		public static String PCOID = "oid";
		/**
		 * 推送的内容
		 */
		public static String PCMSG = "pushmsg";
		/**
		 * 是否已读 
		 */
		public static String PCISREAD = "isread";
	}

}
