package com.evmetro.control.way.client.utils;

/**
 * Current time for message numbers (milliseconds) and message times (seconds).
 */
public class DateUtils {

	public static long getCurrentMills() {
		return System.currentTimeMillis();
	}

	public static long getCurrentSeconds() {
		// Integer division drops the milliseconds, so 1500 ms gives 1 s.
		return System.currentTimeMillis() / 1000;
	}
}
