package com.eltevan.apps.zhhn.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.log.Log;

public class Utils {

	/**
	 * Nicknames are cut to this many length units (calculateLength).
	 */
	private static final int NICKNAME_MAX = 22;

	/**
	 * Counts an event for the statistics; here it is logged.
	 */
	public static void SetEvent(Context context, String eventId) {
		Log.d("Event", eventId);
	}

	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Length in units where an ASCII character counts 1 and any other character 2: "ab中" gives 4.
	 */
	public static int calculateLength(String str) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += weight(str.charAt(i));
		}
		return len;
	}

	/**
	 * How many leading characters of the name fit in 22 units of calculateLength.
	 */
	public static int getNickNameLength(String str) {
		int len = 0;
		int i = 0;
		while (i < str.length() && len + weight(str.charAt(i)) <= NICKNAME_MAX) {
			len += weight(str.charAt(i));
			i++;
		}
		return i;
	}

	private static int weight(char c) {
		return c > 0 && c < 127 ? 1 : 2;
	}

	/**
	 * A count kept as text, raised by one: "12" gives "13"; text that is not a decimal integer
	 * counts as zero.
	 */
	public static String addOne(String count) {
		try {
			return String.valueOf(Integer.parseInt(count) + 1);
		} catch (NumberFormatException e) {
			return "1";
		}
	}

	/**
	 * The device id as ActApplication knows it.
	 */
	public static String getDeviceID() {
		return ActApplication.getInstance().getDeviceID();
	}

	/**
	 * The request key: MD5 of timestamp, secret and id joined.
	 */
	public static String getGeneralKey(String timestamp, String secret, String id) {
		return MD5.md5(timestamp + secret + id);
	}

	/**
	 * The installed version name, "" when unknown.
	 */
	public static String getPackageVer(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True when the package is installed.
	 */
	public static boolean hasInstalledAlipayClient(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the package's launcher activity, if it has one.
	 */
	public static void doStartApplicationWithPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
