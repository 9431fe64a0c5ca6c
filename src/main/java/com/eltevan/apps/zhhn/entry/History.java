package com.eltevan.apps.zhhn.entry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @effects 定义了历史记录基类。
 */
public abstract class History {

	// 保存日期
	private Date date;

	/**
	 * @effects 设置日期。
	 */
	public void setDateByFormat(String dateStr, String pattern) {
		try {
			// Builds a new formatter on each call, so no formatter instance is shared between
			// threads.
			date = new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
		} catch (Exception e) {
			// Any parse failure, including a null string or a bad pattern, leaves null here,
			// so getDateByFormat returns "".
			date = null;
		}
	}

	/**
	 * @effects 获取日期，如果无法转换成指定格式则返回""。
	 */
	public String getDateByFormat(String pattern) {
		String ret = "";

		try {
			ret = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (Exception e) {
		}

		return ret;
	}
}
