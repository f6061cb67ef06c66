package com.way.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chat client's time helpers: the current time in ms/s (inherited) and the current hour or
 * minute as a stamp ("yyyyMMddHH" / "yyyyMMddHHmm"), which avatar URLs carry so cached pictures
 * are fetched again once an hour (or minute).
 */
public class DateUtils extends com.evmetro.control.way.client.utils.DateUtils {

	/**
	 * A new SimpleDateFormat on each call, since it is not thread-safe; Locale.US keeps the digits
	 * ASCII in any device language.
	 */
	public static String getHour() {
		return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
	}

	/**
	 * One digit pair longer than getHour: at 14:05 this stamp ends in 1405 where getHour's ends in
	 * 14.
	 */
	public static String getMinute() {
		return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
	}
}
