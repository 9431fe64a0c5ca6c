/*
 * Tests of push handling from two entry points: an ACTION_MESSAGE broadcast, as the push service
 * delivers a message, and a direct onReceive call on NotificationMessageReceiver, as a tapped
 * notification reaches it. Before a push, the shadow ActivityManager sets whether the app counts
 * as running (process list) or in front (top task). Robolectric only records activity starts, so
 * next() checks the recorded screen and then starts it. launched() walks from the splash to the
 * main screen when the app was not running, and still() waits for the main screen and stops its
 * banner. Outcomes are checked on the started screen, its WebView, the shown dialogs, stored
 * preferences and, for read receipts, the server's message list.
 */
package com.eltevan.apps.zhhn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.android.pushservice.PushConstants;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.NotificationMessageReceiver;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PushMessageItem;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.AppStart;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.ActSystemMsg;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A push as the push service hands it to the app's receiver, and a tapped notification
 * as Android hands it to NotificationMessageReceiver (the app running or not); the remote logout,
 * the pop-up, the pushed page or text, and the in-app notice.
 */
public class PushJobsTest extends AppTest {

	/**
	 * Every helper uses this application object, and shadowOf(app) is where activity starts made
	 * through it are recorded.
	 */
	private final ActApplication app = ActApplication.getInstance();

	/** The push service hands a message (a PushMessageItem as JSON, with its title) to the app's receiver. */
	private void push(String message) {
		// setPackage limits the broadcast to this app's receivers. idle then runs the receiver and
		// whatever it posts to the main looper.
		app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra("message", message));
		idle();
	}

	/** Another app's screen is in front. */
	private void inBackground() {
		// The top task is set to a launcher activity, so the app finds another app's screen in
		// front.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
	}

	private Notification notification(int id) {
		// Pushes in these tests are looked up by their messagepushseq, so a push with seq 902 is
		// read back as notification(902).
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Android hands the tapped notification's intent to the receiver the push names. */
	private void tap(Intent push) {
		// setClass makes the intent explicit for the receiver, and onReceive runs at once on the
		// application context.
		new NotificationMessageReceiver().onReceive(app, push.setClass(app, NotificationMessageReceiver.class));
	}

	/** Starts the screen the app asked Android for last. */
	private <T extends Activity> T next(Class<T> type) {
		// getNextStartedActivity takes the recorded intent off the queue, so each start can be
		// consumed only once.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The screen is started from the very intent the app built, extras included.
		return start(type, next);
	}

	/** Through the launcher, as when the app did not run: the splash, then the main screen. */
	private ActMainActivity launched() {
		AppStart splash = next(AppStart.class);
		// peekNextStartedActivity leaves the intent in place, so follow can still consume the
		// splash's start of the main screen.
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return still(follow(splash, ActMainActivity.class));
	}

	/** The main screen once its home tab (if shown) filled, its banner stopped: its real-time timer flings it forever here. */
	private ActMainActivity still(ActMainActivity main) {
		RecyclerView home = main.findViewById(R.id.act_news_type);
		// A null home list means another tab is showing, so there is nothing to wait for.
		until(() -> home == null || home.getChildCount() >= 2);
		// Ten idle rounds let queued main-looper work settle before the banner is stopped.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		stopBanners(main.getWindow().getDecorView());
		return main;
	}

	private void appRunning(boolean running) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// "Running" is a single process named after the package, while "not running" is an empty
		// list.
		shadowOf(am).setProcesses(running ? List.of(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null)) : List.of());
	}

	private static WebView web(View v) {
		// The search is depth first and looks at children before the view itself. It returns the
		// first WebView found, or null.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = web(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return v instanceof WebView ? (WebView) v : null;
	}

	private static WebView web(Activity a) {
		return web(a.getWindow().getDecorView());
	}

	/** When this customer saw that message, as the server tells the app's message list. */
	private String seen(String customerId, String seq) {
		// Only the first page of up to ten messages is searched, so a seq not among them gives
		// null.
		SearchMyMessage list = SearchMyMessage.getInstance(app, customerId, "", "0", "10");
		for (int i = 0; i < list.size(); i++) {
			if (seq.equals(list.get(i).getMessagepushseq())) {
				return list.get(i).getSeetime();
			}
		}
		return null;
	}

	/**
	 * A single test covering four pushes: a news push from the background through its
	 * notification, a tapped page notice, a text notice sent as a push, and a live channel.
	 */
	@Test
	public void tapOnPushLandsOnItsContent() throws Exception {
		appRunning(true);
		inBackground();
		push("{\"title\":\"衡南要闻\",\"message\":\"衡南县召开2025年经济工作会议\",\"type_code\":\"3\",\"mid\":\"10001\","
				+ "\"type_content\":\"http://news.example:8686/zhhn/news.html?ab0101=10001\",\"messagepushseq\":\"902\","
				+ "\"newstype\":\"news\",\"subject_sign\":\"1002\",\"classifyid\":\"\",\"url\":\"\"}");
		Notification posted = notification(902);
		assertEquals("衡南要闻", shadowOf(posted).getContentTitle());
		assertEquals("衡南县召开2025年经济工作会议", shadowOf(posted).getContentText());
		// The content intent is sent as the tray would send it. The app then starts through the
		// splash, and the main screen opens the article.
		posted.contentIntent.send();
		idle();
		ActNewsWebDetail detail = follow(launched(), ActNewsWebDetail.class);
		// The article is the local h5 page, with the news id as its first parameter.
		assertTrue(shadowOf(web(detail)).getLastLoadedUrl().startsWith("file:///android_asset/h5/page.html?ab0101=10001&"));
		assertFalse("the push service bound at start", app.channelId.isEmpty());

		// The app is marked running again so the next tap opens its screen directly.
		appRunning(true);
		tap(new Intent().putExtra("mpush_type", "4").putExtra("msg_url", "http://portal.example:8686/notice.html")
				.putExtra("title", "清明假期出行指南").putExtra("seq", "903"));
		ActCFDetail page = next(ActCFDetail.class);
		assertEquals("清明假期出行指南", text(page, R.id.tv_title));
		assertEquals("http://portal.example:8686/notice.html", shadowOf(web(page)).getLastLoadedUrl());

		inBackground();
		push("{\"title\":\"停水通知\",\"message\":\"明日9时起停水检修\",\"type_code\":\"4\",\"messagepushseq\":\"909\"}");
		notification(909).contentIntent.send();
		idle();
		// With no type_content, a type 4 push shows the message text as page data rather than
		// loading a URL.
		assertEquals("明日9时起停水检修", shadowOf(web(next(ActCFDetail.class))).getLastLoadDataWithBaseURL().data);

		PushMessageItem live = new PushMessageItem();
		live.setMid("7001");
		// The pushed item carries only mid 7001. The channel's title and stream URL are added
		// before the live screen starts, so until() waits for that start.
		tap(new Intent().putExtra("mpush_type", "6").putExtra("messageItme", live));
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent channel = shadowOf(app).getNextStartedActivity();
		assertEquals(ActLiveDetail.class.getName(), channel.getComponent().getClassName());
		assertEquals("衡南新闻综合频道", channel.getBundleExtra("ActLiveFromDetail").getString("mainTitle"));
		assertEquals("http://media.example:8686/live/hntv1.m3u8", channel.getBundleExtra("ActLiveFromDetail").getString("videoUrl"));
	}

	@Test
	public void logoutPushLogsOutAndShowsMine() {
		signedIn("13914146102");
		ActMainActivity front = still(start(ActMainActivity.class, new Intent()));
		start(ActCFDetail.class, new Intent().putExtra("message", "欢迎使用智慧衡南客户端！"));
		push("{\"title\":\"您的账号已在其他设备登录\",\"type_code\":\"9\"}");
		next(PushActivity.class);
		// prefLogin is polled because the login is not yet cleared when the pop-up has started.
		until(() -> !app.getPrefBoolean("prefLogin"));
		front.findViewById(R.id.rbMine).performClick();
		until(() -> texts(front.viewPager).contains("立即登录"));

		signedIn("13914146101");
		tap(new Intent().putExtra("mpush_type", "9"));
		// The tap goes through the splash to the main screen, which must open on the Mine tab with
		// the login cleared.
		ActMainActivity main = launched();
		assertFalse(app.getPrefBoolean("prefLogin"));
		assertEquals("", app.getPrefString("customerId"));
		assertEquals(ActMainActivity.TAB_MINE, main.viewPager.getCurrentItem());
		until(() -> texts(main.viewPager).contains("立即登录"));
	}

	@Test
	public void instantMessagesPopUpWithTheirText() {
		inBackground();
		push("{\"title\":\"通知\",\"message\":\"明日9时起停水检修\",\"type_code\":\"0\",\"messagepushseq\":\"905\"}");
		// A type 0 push in the background pops up PushActivity with its message.
		PushActivity pop = next(PushActivity.class);
		assertEquals("明日9时起停水检修", text(pop, R.id.tv_msg));
		// A second instant push replaces the text in the open pop-up and starts no new screen.
		push("{\"title\":\"通知\",\"message\":\"停水检修提前结束\",\"type_code\":\"0\",\"messagepushseq\":\"906\"}");
		assertEquals("停水检修提前结束", text(pop, R.id.tv_msg));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pushedVersionPopsUpAndOpensTheBrowser() {
		tap(new Intent().putExtra("mpush_type", "2").putExtra("type", "1").putExtra("msg_url", "downloads.example:8686/app/download.html"));
		PushActivity pop = next(PushActivity.class);
		assertEquals("现在更新", text(pop, R.id.btn_push_ok));
		assertEquals("以后再说", text(pop, R.id.btn_push_close));
		pop.findViewById(R.id.btn_push_ok).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://downloads.example:8686/app/download.html", browser.getDataString());
		// The update button both opens the browser and closes the pop-up.
		assertTrue(pop.isFinishing());

		// 以后再说 only closes: no download dialog, nothing fetched
		tap(new Intent().putExtra("mpush_type", "2").putExtra("type", "1").putExtra("msg_url", "downloads.example:8686/app/download.html"));
		PushActivity later = next(PushActivity.class);
		later.findViewById(R.id.btn_push_close).performClick();
		assertTrue(later.isFinishing());
		// The later button shows no alert dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pushedTextShowsAndIsMarkedRead() {
		String me = signedIn("13914146301");
		// mpush_type 0 opens the text page, with the title in the bar and the content as page
		// data.
		tap(new Intent().putExtra("mpush_type", "0").putExtra("title", "通知").putExtra("content", "欢迎使用智慧衡南客户端！")
				.putExtra("seq", "901"));
		ActCFDetail page = next(ActCFDetail.class);
		assertEquals("通知", text(page, R.id.tv_title));
		assertEquals("欢迎使用智慧衡南客户端！", shadowOf(web(page)).getLastLoadDataWithBaseURL().data);
		// The test waits until the server's message list reports a seen time for seq 901, meaning
		// the page reported the read.
		until(() -> !"".equals(seen(me, "901")));
	}

	@Test
	public void noticeOpensItsPage() {
		String me = signedIn("13914146401");
		ActMainActivity main = still(start(ActMainActivity.class, new Intent()));
		ActCFDetail text = start(ActCFDetail.class, new Intent().putExtra("message", "欢迎使用智慧衡南客户端！"));
		push("{\"title\":\"清明假期出行指南\",\"message\":\"清明假期出行指南\",\"type_code\":\"4\","
				+ "\"type_content\":\"http://portal.example:8686/notice.html\",\"messagepushseq\":\"903\"}");
		// The dialog lists its title 通知, the message, then 查看 and 我知道了.
		assertEquals(List.of("通知", "清明假期出行指南", "查看", "我知道了"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// pushShowDialog is "yes" while the dialog shows and "no" once it has been handled.
		assertEquals("yes", app.getPrefString("pushShowDialog"));
		// dialog_negative is the button that opens the notice's page.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		idle();
		ActCFDetail page = next(ActCFDetail.class);
		assertEquals("http://portal.example:8686/notice.html", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("no", app.getPrefString("pushShowDialog"));
		until(() -> !"".equals(seen(me, "903")));

		// Once both detail screens are closed, the next notice's dialog is built on the main
		// screen, as its base context shows.
		page.finish();
		text.finish();
		push("{\"title\":\"停气通知\",\"type_code\":\"4\",\"type_content\":\"http://portal.example:8686/gas.html\"}");
		Dialog notice = ShadowDialog.getLatestDialog();
		assertSame(main, ((ContextWrapper) notice.getContext()).getBaseContext());
		notice.findViewById(R.id.dialog_negative).performClick();
		idle();
		assertEquals("http://portal.example:8686/gas.html", shadowOf(web(next(ActCFDetail.class))).getLastLoadedUrl());
	}

	// ---------------------------------------------------------------- rules

	/** Text pushes while the app did not run reach the page through the launcher and the main screen. */
	@Test
	public void textPushesThroughTheLauncherShowTheirText() {
		// While the app is not running, mpush_type 5.0 starts nothing and only sets fromNotify.
		appRunning(false);
		tap(new Intent().putExtra("mpush_type", "5.0"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(app.getPrefBoolean("fromNotify"));

		// mpush_type 5.1 goes through the splash and the main screen, and the page shows
		// msg_contents, not content.
		tap(new Intent().putExtra("mpush_type", "5.1").putExtra("content", "停气通知").putExtra("msg_contents", "明日停气检修")
				.putExtra("seq", "901"));
		ActCFDetail page = follow(launched(), ActCFDetail.class);
		assertEquals("明日停气检修", shadowOf(web(page)).getLastLoadDataWithBaseURL().data);

		// With the app still marked as not running, mpush_type 0 also goes through the launcher.
		tap(new Intent().putExtra("mpush_type", "0").putExtra("title", "通知").putExtra("content", "欢迎使用智慧衡南客户端！"));
		page = follow(launched(), ActCFDetail.class);
		assertEquals("通知", text(page, R.id.tv_title));
		assertEquals("欢迎使用智慧衡南客户端！", shadowOf(web(page)).getLastLoadDataWithBaseURL().data);
	}

	/** While a notice shows, a further push waits in the tray and its tap opens it; a new version pops up, not as a notice. */
	@Test
	public void pushesWhileANoticeShowsWaitInTheTray() throws Exception {
		appRunning(true);
		start(ActCFDetail.class, new Intent().putExtra("message", "欢迎使用智慧衡南客户端！"));
		push("{\"title\":\"清明假期出行指南\",\"type_code\":\"4\",\"type_content\":\"http://portal.example:8686/notice.html\"}");
		Dialog notice = ShadowDialog.getLatestDialog();
		// A type 5 push while the notice shows adds no dialog. It is posted to the tray as
		// notification 907, and tapping that opens its text.
		push("{\"title\":\"停气通知\",\"message\":\"明日停气检修\",\"type_code\":\"5\",\"messagepushseq\":\"907\"}");
		assertSame(notice, ShadowDialog.getLatestDialog());
		notification(907).contentIntent.send();
		idle();
		ActCFDetail page = next(ActCFDetail.class);
		assertEquals("明日停气检修", shadowOf(web(page)).getLastLoadDataWithBaseURL().data);

		// The positive button closes the notice. The shown-dialog count is then recorded for the
		// version check below.
		notice.findViewById(R.id.dialog_positive).performClick();
		int shown = ShadowDialog.getShownDialogs().size();
		push("{\"title\":\"新版本\",\"message\":\"智慧衡南1.3已发布\",\"type_code\":\"1\",\"type_content\":\"downloads.example:8686/app/download.html\"}");
		// A version push (type_code 1) adds no dialog and goes to PushActivity with its message
		// instead.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals("智慧衡南1.3已发布", text(next(PushActivity.class), R.id.tv_msg));
	}

	/** A page asks for the login the reader lacks; a logged-out reader is reported as such. */
	@Test
	public void pushedPageAsksForLogin() {
		// A page opened from msg_url shows the comment icon.
		ActCFDetail page = start(ActCFDetail.class, new Intent().putExtra("msg_url", "http://portal.example:8686/notice.html"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_comment).getVisibility());
		WebView web = web(page);
		// Signed out, the getmyuser bridge answers with loginStatus 0.
		assertEquals("{\"loginStatus\":\"0\"}", ((ActCFDetail.GetMyUser) shadowOf(web).getJavascriptInterface("getmyuser")).getUserInfo());
		((ActCFDetail.MyUserInfo) shadowOf(web).getJavascriptInterface("getuserinfo")).getUserInfo("yes");
		next(ActLogin.class);
	}

	/** Notices of a letter open the letters; a logout notice only acknowledges and shows Mine logged out. */
	@Test
	public void noticeTypesRoute() {
		signedIn("13914146402");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The top task is this app's main screen, so the app counts as in front and notices come
		// as dialogs.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, ActMainActivity.class);
		shadowOf(am).setTasks(List.of(top));
		ActMainActivity main = still(start(ActMainActivity.class, new Intent()));
		start(ActCFDetail.class, new Intent().putExtra("message", "欢迎使用智慧衡南客户端！"));

		// type_code 1001 brings a dialog titled 站内信, and its negative button opens the letters
		// screen.
		push("{\"title\":\"您的账号已开通，欢迎参与评论互动。\",\"type_code\":\"1001\",\"messagepushseq\":\"904\"}");
		assertEquals("站内信", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		idle();
		next(ActSystemMsg.class);

		main.findViewById(R.id.rbMine).performClick();
		// The Mine fragment must exist before its texts are read.
		until(() -> ActivityBox.ActMineFragment != null);
		assertFalse(texts(main.viewPager).contains("立即登录"));
		push("{\"title\":\"您的账号已在其他设备登录\",\"type_code\":\"9\"}");
		// The logout notice offers only 我知道了.
		assertEquals(List.of("通知", "您的账号已在其他设备登录", "我知道了"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		// Acknowledging it starts the main screen again with comefrom ActivityBox, and Mine then
		// shows the login prompt.
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(ActMainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("ActivityBox", back.getStringExtra("comefrom"));
		assertTrue(texts(main.viewPager).contains("立即登录"));
		assertFalse(app.getPrefBoolean("prefLogin"));
	}

	/** A logout pop-up unbinds the device at once; its button clears the login and asks for a new one. */
	@Test
	public void logoutPopUpAsksForANewLogin() {
		signedIn("13914146201");
		// For mpush_type 2 with type 9, the login is cleared as the pop-up opens, before any
		// button is pressed, and the close button is hidden.
		tap(new Intent().putExtra("mpush_type", "2").putExtra("type", "9"));
		PushActivity pop = next(PushActivity.class);
		until(() -> pop.findViewById(R.id.btn_push_close).getVisibility() == View.GONE);
		assertFalse(app.getPrefBoolean("prefLogin"));
		pop.findViewById(R.id.btn_push_ok).performClick();
		next(ActLogin.class);
		// After the button, the application's customerId is empty as well.
		assertEquals("", app.customerId);
	}
}
