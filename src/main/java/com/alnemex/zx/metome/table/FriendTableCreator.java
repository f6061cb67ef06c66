/*
 * Supplies the SQLite statement that creates friendInfo, with one row per frelation_FrienduserId
 * and every column stored as text; no upgrade statement is given.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class FriendTableCreator implements  ITable {

	@Override
	public String getCreateTableSQL() {
		// There is no ON CONFLICT clause, so a plain insert that repeats a frelation_FrienduserId
		// fails on the primary key. TempFriendTableCreator repeats these columns, so change both
		// together.
		String sql = "CREATE TABLE " + "if not exists friendInfo " + " ("
				+ "frelation_FrienduserId" + "  TEXT NOT NULL,"
				+ "user_Birthdate" + "  TEXT,"
				+ "user_Personalitytypeid" + "  TEXT,"
				+ "user_Marriagetypeid" + "  TEXT,"
				+ "user_Constellation" + "  TEXT,"
				+ "user_Birthplaceid" + "  TEXT,"
				+ "user_Residenceid" + "  TEXT,"
				+ "user_Industrytypeid" + "  TEXT,"
				+ "frelation_UserId" + "  TEXT,"
				+ "user_Nickname" + "  TEXT,"
				+ "user_Interesttypeids" + "  TEXT,"
				+ "user_Gender" + "  TEXT,"
				+ "user_nickNamePinyin" + "  TEXT,"
				+ "user_Socialstatustypeid" + "  TEXT,"
				+ "first_letter" + "  TEXT,"
				+ "user_Hasbaby" + " TEXT,"
				+ "PRIMARY KEY " + "(" + "frelation_FrienduserId" + "))";
		return sql;
	}

	@Override
	public String getUpgradeTableSQL() {
		return null;
	}

}
