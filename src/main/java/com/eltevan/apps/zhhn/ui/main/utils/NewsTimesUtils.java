/*
 * Date helpers for "yyyy-MM-dd HH:mm" strings and millisecond durations. format parses its input
 * with ConverToDate and compares its calendar date with today in the default time zone. For a time
 * on today's date, it measures the gap from now at minute precision to pick a label. getTimeAtDraw
 * and formatTime stand apart: one turns a millisecond-precision timestamp into seconds from now,
 * the other turns a duration into hh:mm:ss text.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewsTimesUtils {
	/** 每分钟毫秒数 */
	private static final long ONE_MINUTE = 60000L;
	/** 每小时毫秒数 */
	private static final long ONE_HOUR = 3600000L;
	/** 一天毫秒数 */
	private static final long day = 86400000L;
	/** 每小时毫秒数 */
	private static final long hour = 3600000L;
	/** 每分钟毫秒数 */
	private static final long minute = 60000L;
	/** 每秒毫秒数 */
	private static final long second = 1000L;

	private static final String ONE_SECOND_AGO = "秒前";
	private static final String ONE_MINUTE_AGO = "分钟前";
	private static final String ONE_HOUR_AGO = "小时前";

	/**
	 * Labels a "yyyy-MM-dd HH:mm" time. If year, month and day-of-month all match today: under 1
	 * hour gives "最新", 1 to 3 hours gives "1小时前", and later today gives "今天". Any other day is
	 * shown as "yyyy-MM-dd". A future time on the same day counts as "最新". A time that does not
	 * parse is returned unchanged.
	 */
	public static String format(String time) {
		String ftime = "";
		Date date = null;
		try {
			date = ConverToDate(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (date == null) {
			return time;
		}
		Calendar cal = Calendar.getInstance();

		Calendar now = Calendar.getInstance();
		cal.setTime(date);
		// All three differences must be zero for a relative label, so yesterday at 23:59 gets the
		// plain date even one minute later.
		int temp_year = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
		int temp_month = now.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
		int temp_day = now.get(Calendar.DAY_OF_MONTH)
				- cal.get(Calendar.DAY_OF_MONTH);

		if (temp_day == 0 && temp_year == 0 && temp_month == 0) {
			// 设置你的日期格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar ca = Calendar.getInstance();
			String currentTime = sdf.format(ca.getTime());
			long returnV;
			try {
				// Now was formatted with seconds but is parsed here with the minute pattern, which
				// ignores the trailing seconds. For example, now 10:05:40 against "10:05" gives a
				// 0 ms gap.
				returnV = ConverToDate(currentTime).getTime() - date.getTime();
			} catch (Exception e) {
				returnV = 0;
				e.printStackTrace();
			}
			if (returnV < 1000 * 60) {
				returnV = toSeconds(returnV);
				if (returnV <= 0)
					ftime = "最新";
				else
					ftime = "最新";
			} else if (returnV < 1000 * 60 * 45) { // 45分钟内显示为最新
				returnV = toMinutes(returnV);
				if (returnV <= 60)
					ftime = "最新";
				else
					ftime = "最新";
			} else if (returnV < 1000 * 60 * 60 * 24) {
				returnV = toHours(returnV);
				if (returnV == 0)
					ftime = "最新";
				else {
					if (returnV < 1) {
						ftime = "最新";
					} else if (returnV >= 1 && returnV < 3) {
						// Hours 1 and 2 both end as 1: 2 maps to 1, then 1 minus 1 is clamped back
						// to 1. So 2h10m shows "1小时前".
						returnV = returnV == 2 ? 1 : returnV;
						returnV = returnV - 1 <= 0 ? 1 : returnV - 1;
						ftime = returnV + ONE_HOUR_AGO;
					} else {
						ftime = "今天";
					}
				}
			} else {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				ftime = sdf1.format(date);
			}
		} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			ftime = sdf1.format(date);
		}
		return ftime;
	}

	/**
	 * Integer division truncates: 119999 ms gives 119 s, and toMinutes gives 1.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	/**
	 * Throws ParseException when the text does not begin with this pattern; any text after the
	 * minutes is ignored.
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.parse(strDate);
	}

	public static Date getCurrentTime() {
		// 设置时间显示格式
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// 将当前时间格式化为需要的类型
		String currentTime = df.format(new Date());
		Date currentDate = null;
		// 再把字符串转换成日期类型
		try {
			// Round-trips through millisecond text in the default time zone, so the result equals
			// the current instant; it is null only if the parse fails.
			currentDate = df.parse(currentTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentDate;
	}

	public static long getTimeAtDraw(String strMinute) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			date = sdf.parse(strMinute);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (date == null) {
			return 0;
		}
		// 与当前时间相差的秒数
		Date now = new Date();
		// Positive for a future time and negative for a past one, truncated toward zero: 90.5 s
		// ahead gives 90. Unparsable input also yields 0.
		return (date.getTime() - now.getTime()) / 1000L;
	}

	public static String formatTime(long ms) {

		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Days are removed before hours, so the hour part stays 0 to 23 and the text drops days.
		// For example, 90061000 ms (1 d, 1 h, 1 min, 1 s) gives "01:01:01".
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		String strDay = day < 10 ? "0" + day : "" + day; // 天
		String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""
				+ milliSecond;// 毫秒
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : ""
				+ strMilliSecond;

		return strHour + ":" + strMinute + ":" + strSecond;
	}
}
