/*
 * Supplies the SQLite statement that creates calendar_schedule, a dated event table whose columns
 * match game_logs in GameLogsTableCreator. ScheduleColumn names every column, and the statement is
 * logged each time it is built.
 */
package com.alnemex.zx.metome.table;

import com.alnemex.zx.metome.sqlite.ITable;
import com.alnemex.zx.metome.utils.LogUtil;

public class ScheduleTableCreator implements ITable {

	/**
	 * Simple class name, used as the log tag.
	 */
	protected static final String TAG = ScheduleTableCreator.class
			.getSimpleName().toString();

	/**
	 * 表字段定义
	 */
	public class ScheduleColumn {
		/**
		 * These are compile-time constants, so this non-static inner class needs no instance to
		 * use them. The values repeat GameLogsColumn, and editing one class leaves the other
		 * unchanged.
		 */
		public static final String SCH_ID = "ID"; // INTEGER PRIMARY KEY AUTOINCREMENT
		public static final String SCH_SERVER_EVT_ID = "serverEvtId"; // INTEGER
		public static final String SCH_CREATE_DATE = "createDate"; // TEXT
		public static final String SCH_START_DATE = "startDate"; // TEXT
		public static final String SCH_END_DATE = "endDate"; // TEXT
		public static final String SCH_REMIND_DATE = "remindDate"; // TEXT
		public static final String SCH_CONTENT = "content"; // TEXT
		public static final String SCH_YEAR = "year"; // TEXT
		public static final String SCH_WEEK_OF_YEAR = "weekOfYear"; // TEXT
		public static final String SCH_DAY_OF_WEEK = "dayOfWeek"; // TEXT
		public static final String SCH_YEAR_MONTH = "yearMonth"; // TEXT
		public static final String SCH_YEAR_MONTH_DAY = "yearMonthDay"; // TEXT
		public static final String SCH_HOUR_OF_DAY = "hourOfDay"; // TEXT

	}

	@Override
	public String getCreateTableSQL() {
		// ID uses AUTOINCREMENT, so inserts leave it out and deleted ids are not reused. Apart
		// from endDate and the six date-part columns, every column is NOT NULL, so inserting a row
		// without content fails.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ "calendar_schedule "
				+ "( "
				+ ScheduleColumn.SCH_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ScheduleColumn.SCH_SERVER_EVT_ID
				+ " INTEGER NOT NULL,"
				+ ScheduleColumn.SCH_CREATE_DATE
				+ " TEXT NOT NULL, "
				+ ScheduleColumn.SCH_START_DATE
				+ " TEXT NOT NULL, "
				+ ScheduleColumn.SCH_END_DATE
				+ " TEXT, "
				+ ScheduleColumn.SCH_REMIND_DATE
				+ " TEXT NOT NULL, "
				+ ScheduleColumn.SCH_CONTENT
				+ " TEXT NOT NULL, "
				+ ScheduleColumn.SCH_YEAR
				+ " TEXT, "
				+ ScheduleColumn.SCH_WEEK_OF_YEAR
				+ " TEXT, "
				+ ScheduleColumn.SCH_DAY_OF_WEEK
				+ " TEXT, "
				+ ScheduleColumn.SCH_YEAR_MONTH
				+ " TEXT, "
				+ ScheduleColumn.SCH_YEAR_MONTH_DAY
				+ " TEXT, "
				+ ScheduleColumn.SCH_HOUR_OF_DAY
				+ " TEXT" + ")";

		LogUtil.v(TAG, "[SQL : ]" + sql);
		return sql;
	}

	@Override
	public String getUpgradeTableSQL() {
		// Returns an empty string rather than null, so a null check alone does not show that there
		// is no upgrade.
		return "";
	}

}
