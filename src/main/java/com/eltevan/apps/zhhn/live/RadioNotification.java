/*
 * Shows and removes one ongoing notification, id 1, built from a custom layout. Its title comes
 * from the "play_name" preference. Its buttons start BroadcastService with a "play" extra of
 * "pause", "playing" or "stop". The int argument of show picks whether the pause or the play
 * button is visible.
 */
package com.eltevan.apps.zhhn.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.eltevan.apps.zhhn.R;

public class RadioNotification {

	private static final int NOTIFICATION_ID = 1;
	private SharedPreferenceService mSharedPreferenceService;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private RemoteViews mRemoteView;

	public RadioNotification(Context context) {
		mSharedPreferenceService = SharedPreferenceService.getInstance(context);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Uses the same id as show, so it removes the notification that show posted.
	 */
	public void remove() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * BuildVersion is a state flag, not an SDK level: 0 shows the pause button, 1 shows the play
	 * button, and any other value leaves both as the layout defines them.
	 */
	public void show(Context context, int BuildVersion) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mRemoteView = new RemoteViews(context.getPackageName(),
					R.layout.radio_notification_layout);
			if (!TextUtils.isEmpty(mSharedPreferenceService.get("play_name",
					"")))
				mRemoteView.setTextViewText(R.id.notify_title,
						mSharedPreferenceService.get("play_name", ""));

			if (BuildVersion == 0) {
				Intent localIntent1 = new Intent(context,BroadcastService.class);
				localIntent1.setAction(Intent.ACTION_MAIN);
				localIntent1.addCategory(Intent.CATEGORY_LAUNCHER);
				localIntent1.putExtra("play", "pause");
				// Request codes 1, 0 and 2 keep the three PendingIntents distinct.
				// FLAG_CANCEL_CURRENT replaces an earlier intent that has the same code.
				PendingIntent mPendingIntent = PendingIntent.getService(context,
						NOTIFICATION_ID, localIntent1, PendingIntent.FLAG_CANCEL_CURRENT);

				mRemoteView.setViewVisibility(R.id.notify_play, View.GONE);
				mRemoteView.setViewVisibility(R.id.notify_pause, View.VISIBLE);
				mRemoteView.setOnClickPendingIntent(R.id.notify_pause,
						mPendingIntent);
			}

			if (BuildVersion == 1) {
				Intent localIntent2 = new Intent(context,
						BroadcastService.class);
				localIntent2.putExtra("play", "playing");
				PendingIntent mPendingIntent = PendingIntent.getService(context,
						0, localIntent2, PendingIntent.FLAG_CANCEL_CURRENT);

				mRemoteView.setViewVisibility(R.id.notify_play, View.VISIBLE);
				mRemoteView.setViewVisibility(R.id.notify_pause, View.GONE);
				mRemoteView.setOnClickPendingIntent(R.id.notify_play,
						mPendingIntent);
			}

			Intent bIntent = new Intent(context, BroadcastService.class);
			bIntent.putExtra("play", "stop");
			PendingIntent Intent3 = PendingIntent.getService(context, 2,
					bIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			mRemoteView.setOnClickPendingIntent(R.id.notify_cancel, Intent3);

			mNotification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContent(mRemoteView).build();
			// Ongoing and no-clear, so the user cannot swipe it away; only remove() takes it down.
			mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		}
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
}
