/*
 * Supplies the SQLite statement that creates the IMFRIEND table of friend profile and relation
 * data, using the names in IMFriendColumn. user_Id is the integer key, and every other column is
 * TEXT, so ids, dates and levels read back as strings. Many column strings match those in
 * MainFriendColumn and FriendTableCreator, so values can be carried between tables by the same
 * name. No upgrade statement is given.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class IMFriendTableCreator implements ITable {
	
	@Override
	public String getCreateTableSQL() {
		// Each fragment after the first starts with its own comma, so a column is added or removed
		// as a single line. user_Id comes first here even though IMFriendColumn declares it in the
		// middle of its list.
		final String sql = "CREATE TABLE  IF NOT EXISTS "
				+ IMFriendColumn.TABLE_NAME + " ("
				+ IMFriendColumn.USER_ID + "  INTEGER PRIMARY KEY  NOT NULL"
				+ "," + IMFriendColumn.BIGHEADIMG + "  TEXT "
				+ "," + IMFriendColumn.FRELATION_CREATEDATE + "  TEXT "
				+ "," + IMFriendColumn.FRELATION_FRIENDUSERID + "  TEXT "
				+ "," + IMFriendColumn.FRELATION_ID + "  TEXT "
				+ "," + IMFriendColumn.FRELATION_USERID + "  TEXT "
				+ "," + IMFriendColumn.TINYHEADIMG + "  TEXT "
				+ "," + IMFriendColumn.USER_ACTUALNAME + "  TEXT "
				+ "," + IMFriendColumn.USER_ANMNAME + "  TEXT "
				+ "," + IMFriendColumn.USER_BIRTHDATE + "  TEXT "
				+ "," + IMFriendColumn.USER_BIRTHPLACEID + "  TEXT "
				+ "," + IMFriendColumn.USER_CONSTELLATION + "  TEXT "
				+ "," + IMFriendColumn.USER_GENDER + "  TEXT "
				+ "," + IMFriendColumn.USER_HASBABY + "  TEXT "
				+ "," + IMFriendColumn.USER_HEADIMGHZ + "  TEXT "
				+ "," + IMFriendColumn.USER_HEADIMGUPTIME + "  TEXT "
				+ "," + IMFriendColumn.USER_INDUSTRYTYPEID + "  TEXT "
				+ "," + IMFriendColumn.USER_INTERESTTYPEIDS + "  TEXT "
				+ "," + IMFriendColumn.USER_MARRIAGETYPEID + "  TEXT "
				+ "," + IMFriendColumn.USER_NICKNAME+ "  TEXT "
				+ "," + IMFriendColumn.USER_MENTALAGE + "  TEXT "
				+ "," + IMFriendColumn.USER_OPENNO + "  TEXT "
				+ "," + IMFriendColumn.USER_PERSONALITYTYPEID + "  TEXT "
				+ "," + IMFriendColumn.USER_RESIDENCEID + "  TEXT "
				+ "," + IMFriendColumn.USER_SOCIALSTATUSTYPEID + "  TEXT "
				+ "," + IMFriendColumn.USER_WORKSTATUSTYPEID + "  TEXT "
				+ "," + IMFriendColumn.USER_HEADIMGIDS + "  TEXT "
				+ "," + IMFriendColumn.USER_NICKNAMEPINYIN + "  TEXT "
				+ "," + IMFriendColumn.FRIEND_LASTSTATUS + "  TEXT "
				+ "," + IMFriendColumn.FRIEND_LASTMOODLEVEL + "  TEXT "
				+ "," + IMFriendColumn.FRIEND_DISPLAYCOLOR + "  TEXT "
				+ "," + IMFriendColumn.FRELATION_INTIMATELEVEL + "  TEXT "
				+ "," + IMFriendColumn.FRELATION_INTIMATE + "  TEXT "
				+ "," + IMFriendColumn.FRIEND_RELATION + "  TEXT "
				+ ")";
		return sql;
	}

	@Override
	public String getUpgradeTableSQL() {
		// Returns null, so IMFRIEND has no upgrade statement.
		return null;
	}

	/**
	 * The names are public static but not final, so reassigning one changes what later
	 * getCreateTableSQL calls produce.
	 */
	public static class IMFriendColumn {
		/**
		 * SQLite treats identifiers case-insensitively, so IMFRIEND and imfriend name the same
		 * table.
		 */
		public static String TABLE_NAME = "IMFRIEND";

		public static String BIGHEADIMG = "bigHeadImg";
		public static String FRELATION_CREATEDATE = "frelation_Createdate";
		/**
		 * This is the same column string as the friendInfo key, but here it is an ordinary TEXT
		 * column, not the key.
		 */
		public static String FRELATION_FRIENDUSERID = "frelation_FrienduserId";
		public static String FRELATION_ID = "frelation_Id";
		public static String FRELATION_USERID = "frelation_UserId";
		public static String TINYHEADIMG = "tinyHeadImg";
		public static String USER_ACTUALNAME = "user_ActualName";
		public static String USER_ANMNAME = "user_AnmName";
		public static String USER_BIRTHDATE = "user_Birthdate";
		public static String USER_BIRTHPLACEID = "user_Birthplaceid";
		public static String USER_CONSTELLATION = "user_Constellation";
		public static String USER_GENDER = "user_Gender";
		public static String USER_HASBABY = "user_Hasbaby";
		public static String USER_HEADIMGHZ = "user_HeadImgHz";
		public static String USER_HEADIMGUPTIME = "user_HeadImgUpTime";
		/**
		 * As an INTEGER PRIMARY KEY, user_Id is SQLite's rowid alias. Inserting null assigns a new
		 * id, and inserting an existing id fails on the key.
		 */
		public static String USER_ID = "user_Id";
		public static String USER_INDUSTRYTYPEID = "user_Industrytypeid";
		public static String USER_INTERESTTYPEIDS = "user_Interesttypeids";
		public static String USER_MARRIAGETYPEID = "user_Marriagetypeid";
		public static String USER_MENTALAGE = "user_Mentalage";
		public static String USER_NICKNAME = "user_Nickname";
		public static String USER_OPENNO = "user_Openno";
		public static String USER_PERSONALITYTYPEID = "user_Personalitytypeid";
		public static String USER_RESIDENCEID = "user_Residenceid";
		public static String USER_SOCIALSTATUSTYPEID = "user_Socialstatustypeid";
		public static String USER_WORKSTATUSTYPEID = "user_Workstatustypeid";
		public static String USER_HEADIMGIDS = "user_headImgIds";
		public static String USER_NICKNAMEPINYIN = "user_nickNamePinyin";
		public static String FRIEND_LASTSTATUS = "friend_laststatus";
		public static String FRIEND_LASTMOODLEVEL = "friend_lastmoodlevel";
		public static String FRIEND_DISPLAYCOLOR = "friend_DisplayColor";
		/**
		 * This column is stored as TEXT, so ordering by it compares strings, and '10' sorts before
		 * '9'.
		 */
		public static String FRELATION_INTIMATELEVEL = "frelation_intimatelevel";
		public static String FRIEND_RELATION = "friend_relation";
		public static String FRELATION_INTIMATE = "frelation_intimate";
	}
}
