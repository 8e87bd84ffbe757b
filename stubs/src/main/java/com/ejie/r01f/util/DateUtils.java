package com.ejie.r01f.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the outside R01F date helpers: formats a date with a SimpleDateFormat pattern.
 */
public class DateUtils {

	private DateUtils() {}

	public static String getDateFormated(final Date date,final String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
