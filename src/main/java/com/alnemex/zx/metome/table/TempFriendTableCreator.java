/*
 * Supplies the SQLite statement that creates tempfriendInfo, with the same text columns and
 * frelation_FrienduserId key as friendInfo; no upgrade statement is given.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class TempFriendTableCreator implements ITable {

	@Override
	public String getCreateTableSQL() {
		// The column list copies the string literals in FriendTableCreator rather than sharing
		// constants, so a column added there must be added here by hand. A plain insert that
		// repeats a key fails.
		String sql = "CREATE TABLE " + "if not exists tempfriendInfo " + " ("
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
