package com.callarix.vivefan.utils;

import org.joda.time.DateTime;

public class DateUtils {

	/**
	 * ISO-8601 date, e.g. 2015-06-01T18:00:00+02:00, in the given pattern (in its own offset), e.g.
	 * dd/MM/yyyy HH:mm gives 01/06/2015 18:00. Text that is not such a date is shown as it comes.
	 */
	public static String formatDate(String date, String pattern) {
		if (date == null) {
			return "";
		}
		try {
			return DateTime.parse(date).toString(pattern);
		} catch (IllegalArgumentException e) {
			return date;
		}
	}
}
