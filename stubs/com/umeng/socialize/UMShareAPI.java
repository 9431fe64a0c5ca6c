// Stand-in for the Umeng share SDK (com.umeng.socialize): third-party sign-in, which completes with
// an identity made from the platform and this device (uid = platform name + ANDROID_ID).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	private static UMShareAPI sInstance;

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	/** Nothing is started for a result here; the host's share reports at once. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The Umeng SDK opens the platform's own sign-in; this completes at once with a uid made from
	 * the device, asking no platform.
	 */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<>();
		data.put("uid", uid(activity, platform));
		data.put("openid", uid(activity, platform));
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 0, data));
	}

	/**
	 * No profile is fetched: for QQ with ANDROID_ID abc123456 the made-up name is qq_123456.
	 */
	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		String uid = uid(activity, platform);
		String name = platform.name().toLowerCase() + "_" + uid.substring(uid.length() - 6);
		final Map<String, String> data = new HashMap<>();
		data.put("uid", uid);
		data.put("openid", uid);
		if (platform == SHARE_MEDIA.SINA) {
			try {
				data.put("result", new JSONObject().put("id", uid).put("screen_name", name)
						.put("profile_image_url", "").toString());
			} catch (JSONException e) {
				new Handler(Looper.getMainLooper()).post(() -> listener.onError(platform, 2, e));
				return;
			}
		} else {
			data.put("screen_name", name);
			data.put("nickname", name);
			data.put("profile_image_url", "");
			data.put("headimgurl", "");
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, data));
	}

	private static String uid(Context context, SHARE_MEDIA platform) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return platform.name().toLowerCase() + "_" + (androidId == null ? "000000" : androidId);
	}
}
