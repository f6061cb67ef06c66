/*
 * Supplies the SQLite statement that creates the mainfriend table from the names in
 * MainFriendColumn. The table holds friend profile fields plus friendtype and three score columns.
 * It declares no primary key or constraint, so each insert adds a row even when the user_Id
 * already exists. No upgrade statement is given.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;

public class MainFriendTableCreator implements ITable {

	@Override
	public String getCreateTableSQL() {
		// The declared types set SQLite column affinity, so '42' written to an INTEGER column is
		// stored as 42. BOOLEAN gets NUMERIC affinity, so '1' written to user_Hasbaby is stored as
		// the number 1.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ "mainfriend ( "
				+ MainFriendColumn.USER_ID + " INTEGER , "
				+ MainFriendColumn.USER_MENTALAGE + " TEXT,"
				+ MainFriendColumn.F_RELATION_CREATEDATE + " TEXT, "
				+ MainFriendColumn.F_RELATION_FASONGUSERID + " INTEGER ,"
				+ MainFriendColumn.F_RELATION_FRIENDUSERID + " INTEGER , "
				+ MainFriendColumn.F_RELATION_USERID + " INTEGER , "
				+ MainFriendColumn.USER_BIRTHDATE + " TEXT , "
				+ MainFriendColumn.USER_BIRTHPLACEID + " INTEGER , "
				+ MainFriendColumn.USER_CONSTELLATION + " TEXT, "
				+ MainFriendColumn.USER_GENDER + " INTEGER, "
				+ MainFriendColumn.USER_HASBABY + " BOOLEAN, "
				+ MainFriendColumn.USER_HEADIMGHZ + " TEXT, "
				+ MainFriendColumn.USER_HEADUMGUPTIME + " TEXT, "
				+ MainFriendColumn.USER_INDUSTRYTYPEID + " INTEGER, "
				+ MainFriendColumn.USER_INTERSTTYPEIDS + " TEXT, "
				+ MainFriendColumn.USER_NARRIAGETYOEID + " INTEGER, "
				+ MainFriendColumn.USER_NICKNAME + " TEXT, "
				+ MainFriendColumn.USER_PERSONALITYTYPEID + " INTEGER, "
				+ MainFriendColumn.USER_RESIDENCEID + " INTEGER, "
				+ MainFriendColumn.USER_SOCIALSTATUSTYPEID + " INTEGER, "
				+ MainFriendColumn.USER_HEADIMGIDS + " TEXT, "
				+ MainFriendColumn.FRIEND_TYPE + " INTEGER, "
				+ MainFriendColumn.MAIN_SCORE + " INTEGER, "
				+ MainFriendColumn.SUB_SCORE + " INTEGER, "
				+ MainFriendColumn.TOTAL_SCORE + " INTEGER, "
				+ MainFriendColumn.FRIEND_LASTSTATUS + " TEXT, "
				+ MainFriendColumn.FRIEND_LASTMOODLEVEL + " TEXT, "
				+ MainFriendColumn.FRIEND_LASTSTATUSTIME + " TEXT, "
				+ MainFriendColumn.FRIEND_TINYHEADIMG + " TEXT, "
				+ MainFriendColumn.USER_NICKNAMEPINYIN + " TEXT)";
		return sql;
	}

	@Override
	public String getUpgradeTableSQL() {
		return null;
	}
	
	/**
	 * The names are public static but not final, so reassigning one changes the statement built
	 * afterwards.
	 */
	public static class MainFriendColumn{
		
		/**
		 * This is the same name as the IMFRIEND key, but here user_Id is a plain INTEGER column,
		 * so several rows may share one value.
		 */
		public static String USER_ID = "user_Id";
		public static String F_RELATION_CREATEDATE = "frelation_Createdate";
		public static String F_RELATION_FASONGUSERID = "frelation_FasonguserId";
		public static String F_RELATION_FRIENDUSERID = "frelation_FrienduserId";
		public static String F_RELATION_USERID = "frelation_UserId";
		public static String USER_BIRTHDATE = "user_Birthdate";
		/**
		 * This column is INTEGER here but TEXT in IMFRIEND and friendInfo. Writing 7 stores the
		 * number 7 here and the string '7' there.
		 */
		public static String USER_BIRTHPLACEID = "user_Birthplaceid";
		public static String USER_CONSTELLATION = "user_Constellation";
		public static String USER_GENDER = "user_Gender";
		public static String USER_HASBABY = "user_Hasbaby";
		public static String USER_HEADIMGHZ = "user_HeadImgHz";
		public static String USER_HEADUMGUPTIME = "user_HeadImgUpTime";
		public static String USER_INDUSTRYTYPEID = "user_Industrytypeid";
		public static String USER_INTERSTTYPEIDS = "user_Interesttypeids";
		public static String USER_NARRIAGETYOEID = "user_Marriagetypeid";
		public static String USER_NICKNAME = "user_Nickname";
		public static String USER_PERSONALITYTYPEID = "user_Personalitytypeid";
		public static String USER_RESIDENCEID = "user_Residenceid";
		public static String USER_SOCIALSTATUSTYPEID = "user_Socialstatustypeid";
		public static String USER_HEADIMGIDS = "user_headImgIds";
		public static String USER_NICKNAMEPINYIN = "user_nickNamePinyin";
		public static String FRIEND_TYPE = "friendtype";
		public static String MAIN_SCORE = "mainscore";
		public static String SUB_SCORE = "subscore";
		/**
		 * totalscore is stored as its own column; the statement derives nothing from mainscore or
		 * subscore.
		 */
		public static String TOTAL_SCORE = "totalscore";
		public static String FRIEND_LASTSTATUS = "friend_laststatus";
		public static String FRIEND_LASTMOODLEVEL = "friend_lastmoodlevel";
		public static String FRIEND_LASTSTATUSTIME = "friend_laststatustime";
		/**
		 * Holds the same column string as IMFriendColumn.TINYHEADIMG and
		 * RecommandFriendColumn.TINYHEADIMG.
		 */
		public static String FRIEND_TINYHEADIMG = "tinyHeadImg";
		/**
		 * Declared last here but placed second in the CREATE statement; the table's column order
		 * follows the statement, not this class.
		 */
		public static String USER_MENTALAGE= "user_Mentalage";
		
	}
}
