// Stand-in for the Pgyer SDK (com.pgyersdk): what the update check reports, with the helpers the
// app's listener uses on the result.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/** result is the JSON the update check got: versionName, releaseNote, downloadURL. */
	public static AppBean getAppBeanFromString(String result) {
		try {
			JSONObject json = new JSONObject(result);
			return new AppBean(json.optString("versionName"), json.optString("releaseNote"), json.optString("downloadURL"));
		} catch (JSONException e) {
			return new AppBean("", "", "");
		}
	}

	/** The download and install are the host's: the URL goes to whatever views it. */
	public static void startDownloadTask(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
