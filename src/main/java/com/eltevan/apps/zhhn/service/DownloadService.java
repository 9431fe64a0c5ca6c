/*
 * Runs on the IntentService worker thread, one intent at a time. The response body of the "url"
 * extra is copied in 4 KB chunks. Stream, file and connection are closed in reverse order of
 * opening, even when a step throws.
 */
package com.eltevan.apps.zhhn.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包（extra "url"）到外部存储的 zhcs.apk，下载完交给系统安装（ACTION_VIEW）。
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("downloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// FileOutputStream truncates, so each download replaces the previous file.
		File apkFile = new File(Environment.getExternalStorageDirectory(), "zhcs.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
			try {
				InputStream is = conn.getInputStream();
				try {
					OutputStream os = new FileOutputStream(apkFile);
					try {
						byte[] buf = new byte[4096];
						int len;
						while ((len = is.read(buf)) != -1) {
							os.write(buf, 0, len);
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e("DownloadService", "download failed", e);
			return;
		}
		// The authority must match the app's declared FileProvider. The read-grant flag lets the
		// installer open this content URI, and NEW_TASK is needed to start an activity from a
		// service.
		Uri uri = FileProvider.getUriForFile(this, "com.eltevan.apps.zhhn.fileProvider", apkFile);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
	}
}
