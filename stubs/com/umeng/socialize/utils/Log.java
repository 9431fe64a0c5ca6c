// Stand-in for the Umeng share SDK (com.umeng.socialize): its log helper, handed on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private static final String TAG = "umengsocial";

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
