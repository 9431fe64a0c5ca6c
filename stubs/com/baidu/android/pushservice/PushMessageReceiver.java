// Stand-in for Baidu Cloud Push (com.baidu.android.pushservice): the receiver base the app
// extends. It turns the push service's broadcasts into the bind and message callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (PushConstants.ACTION_RECEIVE.equals(intent.getAction())) {
			onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("appid"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"));
		} else if (PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId);

	public abstract void onMessage(Context context, String message);
}
