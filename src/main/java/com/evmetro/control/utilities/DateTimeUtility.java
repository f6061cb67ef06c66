package com.evmetro.control.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtility {

	public static Calendar convertDateToCalendar(Date date) {
		// Uses the default time zone and locale; only the instant comes from date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Formats in the default time zone; a new formatter is made each call because
	 * SimpleDateFormat is not thread-safe.
	 */
	public static String getDateTimeString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
