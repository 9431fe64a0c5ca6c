/*
 * Robolectric tests of the screens a logged-in user reaches from the Mine tab: favourite news,
 * message counts and replies, official pushes, site letters, feedback, help, cache clearing and
 * the version check. Each test sets up server data with the app's own API classes and, where it
 * matters, reads the result back over plain HTTP through server(). The tap, row and checkBox
 * helpers find rows and send touches, and tap needs a row that is a direct child of the list.
 * returnTo runs the full leave-and-come-back lifecycle, and the tests that use it pull to refresh
 * after it to check that the screen reloads.
 */
package com.eltevan.apps.zhhn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.AddNewsComments;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.push.ActCFDetail;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** What the Mine tab opens once logged in. */
public class MineJobsTest extends AppTest {

	/** A tap on a row of a list, as a finger gives it. */
	static void tap(View list, View row, boolean longPress) {
		// getLeft and getTop are relative to the parent, so the point lands in the middle of the
		// row only when the row is a direct child of the list. row() returns such a child.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		// One down time is used for both events, so the list sees them as a single gesture.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress) {
			// Running the main looper past the long-press timeout, plus 100 ms, lets the
			// long-press callback fire before the finger lifts. Without it the gesture is a plain
			// tap.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The looper is run once more so that handlers posted by the up event run before the test
		// goes on.
		idle();
	}

	/** The row of the list that shows this text. */
	static View row(ViewGroup list, String text) {
		View row = find(list, text);
		// Climbs from the view holding the text until its parent is the list itself, so the result
		// is the list's own child that tap and performItemClick expect.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** What the server answers to an action. */
	static JSONObject server(String action) throws Exception {
		// The action is added to the server's base path. The body is read in full and decoded as
		// UTF-8 JSON.
		try (InputStream in = new URL("http://api.example:8686/zhhn/" + action).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** user comments on news 10001, other replies to it. */
	static void replyTo(String user, String other) throws Exception {
		ActApplication app = ActApplication.getInstance();
		AddNewsComments.getInstance(app, "10001", user, "支持衡南发展", "", "");
		// Reads ab0601 from the first comment listed for user and passes it as the fourth argument
		// of the second call. The first call leaves that argument empty, so the second post is
		// tied to user's comment.
		String id = server("searchMyCommentsnew.action?customerid=" + user).getJSONArray("root").getJSONObject(0)
				.getJSONArray("mycomments").getJSONObject(0).getString("ab0601");
		AddNewsComments.getInstance(app, "10001", other, "同感", id, "");
	}

	/**
	 * Every account made here has the password "secret".
	 */
	private ActMainActivity loggedInMine(String phone) {
		register(phone, "secret", "");
		login(phone, "secret");
		return mine();
	}

	@Test
	public void myFavouriteNews() {
		ActMainActivity main = loggedInMine("13800005201");
		// The favourite is added before the list opens, so its first load already holds news
		// 10004.
		AddFavorites.getInstance(main, "10004", ActApplication.getInstance().customerId);
		main.findViewById(R.id.ll_fav).performClick();
		ActFavorites fav = follow(main, ActFavorites.class);
		ViewGroup list = fav.findViewById(R.id.lv_fav);
		until(() -> find(list, "云集大桥扩建工程顺利合龙") != null);
		tap(list, list.getChildAt(0), false);
		Intent open = shadowOf(fav).getNextStartedActivity();
		assertEquals(ActNewsWebDetail.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void myMessagesWithUnreadCounts() throws Exception {
		// register returns the customer id that replyTo and the server queries need.
		String mine = register("13800005301", "secret", "");
		String other = register("13800005302", "secret", "");
		replyTo(mine, other);
		ActMainActivity main = mine();
		// The user is not logged in yet, so this first tap opens the login screen. The tap is
		// repeated once that screen has finished.
		main.findViewById(R.id.ll_myjfen).performClick();
		ActLogin login = follow(main, ActLogin.class);
		AccountJobsTest.type(login, R.id.met_id, "13800005301");
		AccountJobsTest.type(login, R.id.met_password, "secret");
		login.findViewById(R.id.btn_userlogin).performClick();
		until(login::isFinishing);
		Thread.sleep(1000);
		main.findViewById(R.id.ll_myjfen).performClick();
		ActMyNewsList news = follow(main, ActMyNewsList.class);
		// One reply from the other user gives a count of "1". The official-push badge is filled in
		// later, which is why it is waited for and not asserted at once.
		assertEquals("1", text(news, R.id.comments_num));
		assertEquals(View.VISIBLE, news.findViewById(R.id.secret_num).getVisibility());
		until(() -> news.findViewById(R.id.gftuisong_num).getVisibility() == View.VISIBLE);
		news.findViewById(R.id.ll_gfreply).performClick();
		Intent official = shadowOf(news).getNextStartedActivity();
		assertEquals(ActCommentReply.class.getName(), official.getComponent().getClassName());
		assertEquals(2, official.getIntExtra("comefrom", 0));
	}

	@Test
	public void answerAReplyToMyComment() throws Exception {
		String mine = register("13800005401", "secret", "");
		String other = register("13800005402", "secret", "");
		replyTo(mine, other);
		login("13800005401", "secret");
		// A stored count of 1 for the badge; answering the reply must bring it back to "0".
		ActApplication.getInstance().setPrefString("pushCommentsNumber", "1");
		ActMainActivity main = mine();
		main.findViewById(R.id.ll_myjfen).performClick();
		ActMyNewsList news = follow(main, ActMyNewsList.class);
		news.findViewById(R.id.ll_pinglun).performClick();
		ActCommentReply replies = follow(news, ActCommentReply.class);
		assertEquals("回复我的", text(replies, R.id.tv_title));
		ListView list = replies.findViewById(R.id.my_list);
		until(() -> find(list, "同感") != null);
		// The replier has no nickname set, and their phone number shows as the name.
		assertEquals("13800005402", ((TextView) list.findViewById(R.id.tv_name1)).getText().toString());
		list.findViewById(R.id.ll_myMain).performClick();
		Dialog pop = ShadowDialog.getLatestDialog();
		((TextView) pop.findViewById(R.id.input_comment)).setText("谢谢支持");
		pop.findViewById(R.id.btn_publish_comment).performClick();
		until(() -> "操作成功".equals(toast()));
		until(() -> "0".equals(ActApplication.getInstance().getPrefString("pushCommentsNumber")));
		// Read on the other user's side: the answer is stored with the text ab0604 and with upname
		// set to the answering user.
		JSONObject reply = server("searchReplysToMenew.action?customerid=" + other).getJSONArray("root").getJSONObject(0)
				.getJSONArray("replys").getJSONObject(0);
		assertEquals("谢谢支持", reply.getString("ab0604"));
		assertEquals("13800005401", reply.getString("upname"));
		returnTo(replies);
		replies.onRefresh(); // a pull after coming back reloads the list
		until(() -> !((SwipeRefreshLayout) replies.findViewById(R.id.swipe_container)).isRefreshing());
	}

	/** Android stops a screen that the user leaves and restarts it on the way back. */
	static void returnTo(Activity screen) {
		// The calls must keep this order: pause, stop, restart, start, resume. That is how Android
		// takes a screen out and brings it back, and a screen that reloads on restart or start
		// needs it.
		Instrumentation android = new Instrumentation();
		android.callActivityOnPause(screen);
		android.callActivityOnStop(screen);
		android.callActivityOnRestart(screen);
		android.callActivityOnStart(screen);
		android.callActivityOnResume(screen);
	}

	@Test
	public void officialPushesOpenAndDelete() throws Exception {
		register("13800005501", "secret", "");
		login("13800005501", "secret");
		ActPushList pushes = start(ActPushList.class, new Intent());
		ListView list = pushes.findViewById(R.id.lv_list);
		until(() -> find(list, "清明假期出行指南") != null);
		// The footer view counts as an item, so it is taken off before comparing with the three
		// pushes.
		assertEquals(3, list.getCount() - list.getFooterViewsCount());
		View web = row(list, "清明假期出行指南");
		// The child index is passed as the position; it matches the adapter position while the
		// list is at its top.
		list.performItemClick(web, list.indexOfChild(web), 0);
		Intent open = shadowOf(pushes).getNextStartedActivity();
		assertEquals(ActCFDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("http://portal.example:8686/notice.html", open.getStringExtra("msg_url"));
		// Select mode shows a CheckBox in each row; the first row's box is found by a nested
		// search.
		pushes.findViewById(R.id.tv_reg).performClick();
		CheckBox first = (CheckBox) checkBox((ViewGroup) list.getChildAt(0));
		first.performClick();
		pushes.findViewById(R.id.ll_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认要删除吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
		confirm.findViewById(R.id.dialog_positive).performClick();
		// One of three pushes is deleted, so two remain. The server count below confirms the
		// delete reached it and was not only removed from the screen.
		until(() -> list.getCount() - list.getFooterViewsCount() == 2);
		assertEquals(2, server("SearchMyMessage.action?customerid=" + ActApplication.getInstance().customerId).getJSONArray("root").size());
		returnTo(pushes);
		pushes.onRefresh(); // a pull after coming back reloads the list
		until(() -> !((SwipeRefreshLayout) pushes.findViewById(R.id.pr_list)).isRefreshing());
	}

	static View checkBox(ViewGroup row) {
		// Depth-first search through nested groups that returns the first CheckBox found, or null
		// if the row has none.
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			View found = v instanceof CheckBox ? v : v instanceof ViewGroup ? checkBox((ViewGroup) v) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void stationLettersReadAndDelete() throws Exception {
		register("13800005601", "secret", "");
		login("13800005601", "secret");
		// A count of 2 is stored before opening; the screen resets it to "0" as soon as it starts.
		ActApplication.getInstance().setPrefString("pushSxNumber", "2");
		ActSystemMsg letters = start(ActSystemMsg.class, new Intent());
		assertEquals("0", ActApplication.getInstance().getPrefString("pushSxNumber"));
		ViewGroup list = letters.findViewById(R.id.rv_list);
		until(() -> list.getChildCount() == 2);
		// The adapter is kept so the wait below can tell that reLoadData put in a new adapter, not
		// just left the old one showing two rows.
		Object shown = ((RecyclerView) list).getAdapter();
		letters.reLoadData(); // as a letter pushed while this screen is open does
		until(() -> ((RecyclerView) list).getAdapter() != shown && list.getChildCount() == 2);
		// The dialog count before the long press, so the check below proves that exactly one
		// dialog opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tap(list, row(list, "直播认证申请指南已更新。"), true);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // one long press, one question
		View delete = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		delete.performClick();
		// The list drops to one row, and the server also lists one letter, so the delete went
		// through on both sides.
		until(() -> list.getChildCount() == 1);
		assertEquals(1, server("stationletterList.action?customerid=" + ActApplication.getInstance().customerId).getJSONArray("root").size());
	}

	@Test
	public void sendFeedback() {
		ActMainActivity main = loggedInMine("13800005701");
		main.findViewById(R.id.ll_user_feedback).performClick();
		ActFankui feedback = follow(main, ActFankui.class);
		// The contact field is filled in beforehand with the logged-in phone number.
		assertEquals("13800005701", text(feedback, R.id.et_lianxi));
		AccountJobsTest.type(feedback, R.id.et_contents, "希望增加公交查询");
		feedback.findViewById(R.id.tv_reg).performClick();
		until(() -> "感谢您的反馈".equals(toast()));
		// After a successful send the content field is emptied, ready for new feedback.
		assertEquals("", text(feedback, R.id.et_contents));
	}

	@Test
	public void readHelp() {
		ActMainActivity main = mine();
		main.findViewById(R.id.ll_user_help).performClick();
		ActAbout help = follow(main, ActAbout.class);
		assertEquals("使用帮助", text(help, R.id.tv_title));
		// The help page's WebView is the first child of ll_web.
		WebView page = (WebView) ((ViewGroup) help.findViewById(R.id.ll_web)).getChildAt(0);
		until(() -> "http://portal.example:8686/help.html".equals(shadowOf(page).getLastLoadedUrl()));
	}

	@Test
	public void clearCacheAndCheckVersion() throws Exception {
		ActMainActivity main = mine();
		ActApplication app = ActApplication.getInstance();
		// The app fetches the version on its own. The test waits until its download URL matches
		// the server's answer, then compares the version.
		JSONObject latest = server("SearchVersion.action");
		until(() -> latest.getString("downloadurl").equals(app.m_DownUrl));
		assertEquals(latest.getString("version"), app.m_Version);

		File cached = new File(app.getCacheDir(), "cached.jpge");
		Files.write(cached.toPath(), new byte[100]);
		main.findViewById(R.id.ll_memory).performClick();
		// The file is already gone when the click returns, before the toast arrives, so the cache
		// is cleared during the click itself.
		assertFalse(cached.exists());
		until(() -> "缓存清除成功".equals(toast()));

		main.findViewById(R.id.ll_version).performClick();
		// The dialog is shown after a network answer, so the wait polls until the latest dialog
		// has the ok button.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_ok) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(text(update, R.id.umeng_update_content).startsWith("最新版本:" + latest.getString("version")));
		update.findViewById(R.id.umeng_update_id_ok).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Confirming opens the server's download URL in a VIEW intent.
		assertEquals(latest.getString("downloadurl"), download.getDataString());
	}

	/**
	 * Dialog version of the text helper: it reads a TextView by id inside the dialog.
	 */
	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
