package com.eltevan.apps.zhhn.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * True when the date text is today's, as "yyyy-MM-dd".
	 */
	public static boolean checkToday(String date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(date);
	}
}
