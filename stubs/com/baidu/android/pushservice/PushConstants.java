// Stand-in for Baidu Cloud Push (com.baidu.android.pushservice): the login type that
// PushManager.startWork takes and the broadcasts the push service sends to the app's receiver.
package com.baidu.android.pushservice;

public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;

	/** The answer to startWork: extras error_code (int, 0 bound), appid, user_id, channel_id. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	/** A pushed message: extra message, the text its sender pushed. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
}
