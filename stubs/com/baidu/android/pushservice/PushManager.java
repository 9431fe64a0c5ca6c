// Stand-in for Baidu Cloud Push (com.baidu.android.pushservice): there is no push server here.
// startWork binds at once, answering with ids derived from the device (ANDROID_ID and the package)
// and the API key, as the service's PushConstants.ACTION_RECEIVE broadcast to the app's receiver.
// Pushes reach the receiver as PushConstants.ACTION_MESSAGE broadcasts (README: how to send one).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID ids = UUID.nameUUIDFromBytes((device + "/" + context.getPackageName()).getBytes());
		context.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("error_code", 0)
				.putExtra("appid", String.valueOf(apiKey.hashCode() & Integer.MAX_VALUE))
				.putExtra("user_id", String.valueOf(ids.getMostSignificantBits() & Long.MAX_VALUE))
				.putExtra("channel_id", String.valueOf(ids.getLeastSignificantBits() & Long.MAX_VALUE)));
	}
}
