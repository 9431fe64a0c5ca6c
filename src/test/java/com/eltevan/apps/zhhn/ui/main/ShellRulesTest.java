/*
 * Checks the guard paths of start, shell and home. The splash finishes when brought to the front
 * and hands over with a delay when offline. A forced update is offered, cached home content is
 * shown offline, and each screen shows its own message when the network is down. A repeated icon
 * tap, an ad with no content and an empty search are all refused. ReplacementServer's forceUpdate
 * switch is turned back off in a finally block, so it holds only for that test.
 */
package com.eltevan.apps.zhhn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ui.main.ctrl.GridViewGallery;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;
import com.eltevan.apps.zhhn.ui.main.weather.ActWeather;
import com.eltevan.apps.zhhn.user.ActPhoneNumTong;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.ReplacementServer;

/**
 * The rules the start, the shell and the home tab rest on: the splash's ways to the main screen,
 * the forced update, what each screen answers offline, and the checks on search, icons and ads.
 */
public class ShellRulesTest extends AppTest {

	/**
	 * A single back-key down event is shared and passed straight to onKeyDown.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void splashKeepsBackGoesOnOfflineAndOnlyFinishesWhenBroughtToFront() {
		// With FLAG_ACTIVITY_BROUGHT_TO_FRONT the splash finishes at once and starts nothing.
		AppStart again = start(AppStart.class, new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());

		offline();
		AppStart splash = start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		assertEquals("当前网络不可用", toast());
		// Back is reported as handled (true) but leaves the splash running.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(!splash.isFinishing());
		// Two seconds of main-looper time let the splash's delayed hand-over run; it then starts
		// the main screen and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ActMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void forcedUpdateOffersOnlyExit() {
		ReplacementServer.forceUpdate(true);
		try {
			start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
			until(() -> ShellJobsTest.updateDialog() != null);
			// Forced, the cancel button reads 退出 instead of 以后再说.
			assertEquals("退出", ((TextView) ShellJobsTest.updateDialog().findViewById(R.id.umeng_update_id_cancel)).getText().toString());
		} finally {
			// The switch is reset even when the wait or the assertion fails.
			ReplacementServer.forceUpdate(false);
		}
	}

	@Test
	public void offlineHomeShowsWhatItCachedLast() {
		// The first start fills home while online; the second, started offline, still shows that
		// first module item, so the earlier content was kept.
		ActMainActivity first = start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
		ShellJobsTest.homeFilled(first);
		offline();
		ActMainActivity again = start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
		RecyclerView home = again.findViewById(R.id.act_news_type);
		until(() -> texts(home).contains("县委理论学习中心组开展专题学习"));
		// The new activity has its own banner, so it is stopped again.
		stopBanners(again.getWindow().getDecorView());
		assertEquals("当前网络不可用", toast());
		assertTrue(texts(home).containsAll(List.of("天气", "号码通"))); // the service icons stay above the news
	}

	@Test
	public void offlineHomeRefreshSearchAndForecastSayTheNetworkIsDown() {
		ActMainActivity main = start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
		main.findViewById(R.id.rbHome).performClick();
		ShellJobsTest.homeFilled(main);
		TextView weather = main.findViewById(R.id.tv_left);
		until(() -> !TextUtils.isEmpty(weather.getText()));
		offline();
		RecyclerView home = main.findViewById(R.id.act_news_type);

		ShellJobsTest.near(home, "衡南要闻", R.id.fl_refresh).performClick();
		assertEquals("当前网络不可用", toast());
		// reset clears the refresh toast, so the next check sees only what the double tap shows.
		ShadowToast.reset();
		// a double tap on Home reloads the home page (after the app's thread forgot earlier taps)
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			// The interruption is rethrown unchecked, as the test method declares no exception.
			throw new IllegalStateException(e);
		}
		main.findViewById(R.id.rbHome).performClick();
		// The two clicks in a row are the double tap.
		main.findViewById(R.id.rbHome).performClick();
		assertEquals("当前网络不可用", toast());

		main.findViewById(R.id.image_right).performClick();
		TextView input = main.findViewById(R.id.act_home_search);
		shadowOf(main).setCurrentFocus(input);
		input.setText("服务");
		main.findViewById(R.id.tv_right).performClick();
		// Offline search answers 无网络链接, a different message from the home refresh's.
		assertEquals("无网络链接", toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);

		main.findViewById(R.id.layout_left).performClick();
		follow(main, ActWeather.class);
		// The forecast screen still opens offline and shows the same message itself.
		assertEquals("无网络链接", toast());
	}

	@Test
	public void emptySearchAdWithoutPageAndQuickSecondTapAreRefused() {
		ActMainActivity main = start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
		main.findViewById(R.id.rbHome).performClick();
		ShellJobsTest.homeFilled(main);
		RecyclerView home = main.findViewById(R.id.act_news_type);

		RecyclerView icons = HomeJobsTest.find(home, GridViewGallery.class).getGridView();
		HomeJobsTest.tap(icons, 4);
		// Only the first of two quick taps starts ActPhoneNumTong, and getNextStartedActivity
		// takes it off the queue, so the next call gets null.
		HomeJobsTest.tap(icons, 3);
		assertEquals(ActPhoneNumTong.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());

		home.scrollToPosition(home.getAdapter().getItemCount() - 1);
		until(() -> texts(home).toString().contains("访问量:"));
		RecyclerView ads = main.findViewById(R.id.main_foot_recycleview);
		HomeJobsTest.tap(ads, 2);
		// The third ad has no page, so it shows a toast and starts nothing.
		assertEquals("暂无广告内容", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// an ad of kind 1002 opens its service page as a sub-app
		HomeJobsTest.tap(ads, 1);
		// The intent's item carries a SubInfoTemp holding the service's function id and web link.
		SubInfoTemp app = HomeJobsTest.item(shadowOf(main).getNextStartedActivity()).getSubInfo();
		assertEquals("00000000030003", app.getOther_fun_id());
		assertEquals("http://portal.example:8686/services.html", app.getWeb_link());

		main.findViewById(R.id.image_right).performClick();
		TextView input = main.findViewById(R.id.act_home_search);
		shadowOf(main).setCurrentFocus(input);
		// Enter on the empty field runs the input check, which answers with a toast.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入搜索内容", toast());
	}
}
