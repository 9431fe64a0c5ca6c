package com.eltevan.apps.zhhn.common;

/**
 * Base64 text of chat messages, with android.util.Base64's flags.
 */
public class Base64 {

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
