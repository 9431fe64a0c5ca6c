package com.eltevan.apps.zhhn.ui.base;

import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;

/**
 * The unread-message badge count.
 */
public class ScreenUtils {

	/**
	 * Adds the stored unread comment and station-letter counts, stores the sum as
	 * "pushTotalNumber" and returns it. An empty or unreadable count counts 0.
	 */
	public static int getMsgToatal() {
		ActApplication app = ActApplication.getInstance();
		int total = count(app.getPrefString("pushCommentsNumber")) + count(app.getPrefString("pushSxNumber"));
		app.setPrefString("pushTotalNumber", total + "");
		return total;
	}

	private static int count(String number) {
		try {
			return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
