// Stand-in for the Pgyer SDK (com.pgyersdk): the update check asks the replacement server for the
// newest published build (GET PgyerCheck.action, JSON versionCode, versionName, downloadURL,
// releaseNote) and reports it on the main thread when it is newer than the installed version.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PgyUpdateManager {

	static final String CHECK_URL = "http://api.example:8686/zhhn/PgyerCheck.action";

	public static void register(final Activity activity, final UpdateManagerListener listener) {
		new Thread(() -> {
			String result = null;
			try {
				int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				HttpURLConnection conn = (HttpURLConnection) new URL(CHECK_URL).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				try (InputStream in = conn.getInputStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					String body = out.toString("UTF-8");
					if (Integer.parseInt(new JSONObject(body).getString("versionCode").trim()) > installed) {
						result = body;
					}
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				// no answer, or one that can't be read: nothing newer is known
			}
			final String update = result;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (update != null) {
					listener.onUpdateAvailable(update);
				} else {
					listener.onNoUpdateAvailable();
				}
			});
		}, "PgyUpdateCheck").start();
	}
}
