/*
 * Supplies the SQLite statement that creates game_logs, a dated event table. Each row has an
 * auto-numbered ID, a required server id, dates and content, and optional date-part columns.
 * GameLogsColumn names every column, and the statement is logged each time it is built.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;
import com.alnemex.zx.metome.utils.LogUtil;

public class GameLogsTableCreator implements ITable {

	/**
	 * Simple class name, used as the log tag.
	 */
	protected static final String TAG = GameLogsTableCreator.class
			.getSimpleName().toString();

	/**
	 * 表字段定义
	 */
	public class GameLogsColumn {
		/**
		 * These are compile-time constants, so they can sit in a non-static inner class and be
		 * read through the class name with no instance.
		 */
		public static final String GL_ID = "ID"; // INTEGER PRIMARY KEY AUTOINCREMENT
		public static final String GL_SERVER_EVT_ID = "serverEvtId"; // INTEGER
		public static final String GL_CREATE_DATE = "createDate"; // TEXT
		public static final String GL_START_DATE = "startDate"; // TEXT
		public static final String GL_END_DATE = "endDate"; // TEXT
		public static final String GL_REMIND_DATE = "remindDate"; // TEXT
		public static final String GL_CONTENT = "content"; // TEXT
		public static final String GL_YEAR = "year"; // TEXT
		public static final String GL_WEEK_OF_YEAR = "weekOfYear"; // TEXT
		public static final String GL_DAY_OF_WEEK = "dayOfWeek"; // TEXT
		public static final String GL_YEAR_MONTH = "yearMonth"; // TEXT
		public static final String GL_YEAR_MONTH_DAY = "yearMonthDay"; // TEXT
		public static final String GL_HOUR_OF_DAY = "hourOfDay"; // TEXT

	}

	@Override
	public String getCreateTableSQL() {
		// ID uses AUTOINCREMENT, so inserts leave it out and ids of deleted rows are not reused.
		// Apart from endDate and the six date-part columns, every column is NOT NULL.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ "game_logs "
				+ "( "
				+ GameLogsColumn.GL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ GameLogsColumn.GL_SERVER_EVT_ID
				+ " INTEGER NOT NULL,"
				+ GameLogsColumn.GL_CREATE_DATE
				+ " TEXT NOT NULL, "
				+ GameLogsColumn.GL_START_DATE
				+ " TEXT NOT NULL, "
				+ GameLogsColumn.GL_END_DATE
				+ " TEXT, "
				+ GameLogsColumn.GL_REMIND_DATE
				+ " TEXT NOT NULL, "
				+ GameLogsColumn.GL_CONTENT
				+ " TEXT NOT NULL, "
				+ GameLogsColumn.GL_YEAR
				+ " TEXT, "
				+ GameLogsColumn.GL_WEEK_OF_YEAR
				+ " TEXT, "
				+ GameLogsColumn.GL_DAY_OF_WEEK
				+ " TEXT, "
				+ GameLogsColumn.GL_YEAR_MONTH
				+ " TEXT, "
				+ GameLogsColumn.GL_YEAR_MONTH_DAY
				+ " TEXT, "
				+ GameLogsColumn.GL_HOUR_OF_DAY
				+ " TEXT" + ")";

		LogUtil.v(TAG, "[SQL : ]" + sql);
		return sql;
	}

	@Override
	public String getUpgradeTableSQL() {
		// Returns an empty string, while most creators here return null, so a check for null alone
		// does not show that there is no upgrade.
		return "";
	}

}
