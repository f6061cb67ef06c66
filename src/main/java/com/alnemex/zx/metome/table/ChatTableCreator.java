/*
 * Supplies the SQLite statement that creates the me2me_chathistory message table, keyed by a text
 * id; its upgrade statement is null.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class ChatTableCreator implements ITable {

	@Override
	public String getCreateTableSQL() {
		// ON CONFLICT REPLACE means an insert with an existing id deletes the old row and keeps
		// the new one.
		String sql = "create table if not exists me2me_chathistory("
				+ "id  TEXT(50) NOT NULL,"
				+ "fromid  TEXT(10),"
				+ "toid  TEXT(10),"
				+ "type  TEXT(20),"
				+ "content  TEXT(500),"
				+ "bigimg  TEXT(200),"
				+ "smallimg  TEXT(200),"
				+ "sendicon TEXT(200),"
				+ "sendName TEXT(20),"
				+ "sendtime  INTEGER,"
				+ "rectime  INTEGER,"
				+ "PRIMARY KEY (id) ON CONFLICT REPLACE"
				+ ")";
		return sql;
	}

	@Override
	public String getUpgradeTableSQL() {
		return null;
	}

}
