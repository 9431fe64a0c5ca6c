/*
 * Drives four background jobs through Robolectric shadows and the shared application singleton:
 * the radio service controlled from its notification's buttons, the repeating alarm that starts
 * the log-saving service, the refresh broadcast that makes the app register with the WeChat SDK,
 * and a screen that stores the phone's last known location in the application. Nothing here runs a
 * service or fires an alarm on its own, so each test delivers the recorded intent or pending
 * intent by hand. It then uses the inherited until and idle to run the main looper while the app's
 * worker threads finish.
 */
package com.eltevan.apps.zhhn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Logcat;
import com.eltevan.apps.zhhn.live.BroadcastService;
import com.eltevan.apps.zhhn.log.SaveService;
import com.eltevan.apps.zhhn.push.ActCFDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Radio from its notification, log saving, WeChat registration, the phone's location. */
public class BackgroundJobsTest extends AppTest {

	/**
	 * The application singleton; the tests read its fields, such as the playing flag's service
	 * state and the stored coordinates, after the app has set them.
	 */
	private final ActApplication app = ActApplication.getInstance();

	/** The radio notification as the bar shows it. */
	private View bar() {
		// Returns null until the service has posted notification 1; applying its remote views into
		// a throwaway frame gives real views whose buttons can be clicked.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		return shown == null ? null : shown.contentView.apply(app, new FrameLayout(app));
	}

	/** Taps that button of the notification; Android hands its intent to the service. */
	private void tap(ServiceController<BroadcastService> radio, int button) {
		bar().findViewById(button).performClick();
		// The click only records the service intent, so the test delivers it to the same
		// controller; that keeps the service's player and playing flag. Start id 2 follows the
		// first start's 1.
		radio.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
	}

	@Test
	public void notificationControlsTheRadio() {
		// Registering media info for the URL lets the shadow player prepare it; MediaInfo(0, 0)
		// gives a duration of 0 and no preparation delay.
		String url = "http://media.example:8686/live/hnfm968.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(0, 0));
		ServiceController<BroadcastService> radio = Robolectric.buildService(BroadcastService.class,
				new Intent().putExtra("play", "play").putExtra("url", url).putExtra("mainTitle", "衡南人民广播电台 FM96.8"));
		radio.create().startCommand(0, 1);
		// Preparing and posting happen after startCommand returns, so the looper runs until the
		// notification appears.
		until(() -> bar() != null);
		assertEquals("衡南人民广播电台 FM96.8", ((TextView) bar().findViewById(R.id.notify_title)).getText().toString());
		assertTrue(BroadcastService.playing);

		tap(radio, R.id.notify_pause);
		assertFalse(BroadcastService.playing);
		// Once paused, the bar offers its play button again.
		assertEquals(View.VISIBLE, bar().findViewById(R.id.notify_play).getVisibility());
		tap(radio, R.id.notify_play);
		assertTrue(BroadcastService.playing);

		// another station, chosen while one plays, takes the player's place
		String other = "http://media.example:8686/live/hnfm1012.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(0, 0));
		MediaPlayer player = ReflectionHelpers.getField(radio.get(), "mPlayer");
		// Reads the private player by reflection so that the later calls on it in the wrong state
		// behave as on a device rather than as Robolectric's default does.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification object before the switch; a different object under id 1 shows the new
		// one was posted.
		Notification before = shadowOf(nm).getNotification(1);
		radio.withIntent(new Intent().putExtra("play", "play").putExtra("url", other).putExtra("mainTitle", "衡南音乐广播 FM101.2")).startCommand(0, 3);
		// the new notification cancels the old one's buttons, so the bar is read after it is posted
		until(() -> DataSource.toDataSource(other).equals(shadowOf(player).getDataSource()) && shadowOf(nm).getNotification(1) != before);
		tap(radio, R.id.notify_cancel);
		assertFalse(BroadcastService.playing);
		// The cancel button ends the service through stopSelf, not through the test's controller.
		assertTrue(shadowOf(radio.get()).isStoppedBySelf());
	}

	@Test
	public void logsAreSavedEveryThreeMinutes() throws Exception {
		// Without mounted external storage, the save would have nowhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new Logcat(app, app.getPackageName()).start();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// 3 * 60 * 1000 = 180000 ms between saves.
		assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
		// Fires the alarm's pending intent by hand; Robolectric only records the service start it
		// asks for.
		alarm.operation.send();
		Intent save = shadowOf(app).getNextStartedService();
		assertEquals(SaveService.class.getName(), save.getComponent().getClassName());
		SaveService saver = Robolectric.buildService(SaveService.class, save).create().startCommand(0, 1).get();
		until(() -> shadowOf(saver).isStoppedBySelf());
		String[] logs = new File(Environment.getExternalStorageDirectory(), "mhublog").list();
		// Exactly one file in mhublog, named as eight digits, then _000.log.
		assertTrue(logs.length == 1 && logs[0].matches("\\d{8}_000\\.log"));
		// the app's process runs, so the saves go on
		assertTrue(shadowOf(alarms).peekNextScheduledAlarm() != null);
	}

	@Test
	public void weChatRefreshRegistersTheApp() {
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Lets the receiver for the broadcast run on the main looper before the log is checked.
		idle();
		// the served SDK checks the WeChat app, which is not installed here, and declines
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
				.anyMatch(l -> l.msg.equals("register app failed for wechat app signature check failed")));
	}

	@Test
	public void screensRecordThePhonesLocation() {
		// Granting both location permissions keeps the app's location lookup from being refused.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(26.94);
		here.setLongitude(112.68);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The network provider reports this fix as its last known location, which the app reads
		// back.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		start(ActCFDetail.class, new Intent().putExtra("message", "欢迎使用智慧衡南客户端！"));
		// The location is stored from a background path, so the test waits until the application's
		// mll is set.
		until(() -> app.mll != null);
		// The coordinates are kept as strings: latitude 26.94 becomes "26.94".
		assertEquals("26.94", app.Weidu);
		assertEquals("112.68", app.Jingdu);
	}
}
