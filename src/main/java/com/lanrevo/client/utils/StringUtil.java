/*
 * Formats a millisecond timestamp as text with a caller-given SimpleDateFormat pattern.
 */
package com.lanrevo.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
	public static String date2String(long date, String formats) {
		SimpleDateFormat format = new SimpleDateFormat(formats);
		return format.format(new Date(date));

	}
}
