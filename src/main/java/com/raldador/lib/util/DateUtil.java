package com.raldador.lib.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server's time tables: a timestamp in seconds, dates as "yyyy-MM-dd", times of day as
 * "HH:mm". Fixed widths, so text order is time order; the bounds are inclusive.
 */
public class DateUtil {

	private static final String DATE = "yyyy-MM-dd";

	public static String timestampToDate(long seconds) {
		return new SimpleDateFormat(DATE, Locale.US).format(new Date(seconds * 1000));
	}

	public static String timestampToHour(long seconds) {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000));
	}

	/**
	 * False for a text that is not a date.
	 */
	public static boolean isWeekend(String date) {
		Date d = new SimpleDateFormat(DATE, Locale.US).parse(date, new ParsePosition(0));
		if (d == null) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int day = c.get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}

	public static boolean isBetweenDate(String date, String start, String end) {
		return between(date, start, end);
	}

	public static boolean isBetweenTimes(String time, String start, String end) {
		return between(time, start, end);
	}

	private static boolean between(String value, String start, String end) {
		return value.compareTo(start) >= 0 && value.compareTo(end) <= 0;
	}
}
