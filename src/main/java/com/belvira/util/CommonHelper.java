package com.belvira.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times from the API are Unix timestamps in seconds, written as decimal text. Both formats use the
 * device time zone.
 */
public class CommonHelper {

	private static final String HOUR_FORMAT = "HH:mm";
	private static final String DATE_FORMAT = "dd.MM.yyyy";

	/**
	 * Seconds since the epoch to the hour of day, e.g. "19:30".
	 */
	public static String formatHour(long seconds) {
		return new SimpleDateFormat(HOUR_FORMAT, Locale.getDefault()).format(new Date(seconds * 1000));
	}

	/**
	 * Seconds since the epoch, as text, to the date, e.g. "25.12.2013". Text that is not a whole
	 * number, such as an already formatted date, comes back unchanged, so a second call keeps the
	 * result of the first.
	 */
	public static String formatDate(String seconds) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}
}
