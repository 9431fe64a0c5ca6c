/*
 * Drives the home tab of the main screen with clicks and synthetic touches, then checks which
 * screen each element opens and what extras or page that screen gets. Each test first calls
 * home(), which starts the main activity, stores it in main and waits through
 * ShellJobsTest.homeFilled; follow(main, ...) then picks up the screen the click started. Views
 * are located in the live tree by type (find) or by visible text (ShellJobsTest.shown and near),
 * not by fixed indexes. The static helpers tap, find and item are also called from ShellRulesTest.
 */
package com.eltevan.apps.zhhn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.life.ActLifeList;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.SecondarySubActivity;
import com.eltevan.apps.zhhn.ui.main.ctrl.GridViewGallery;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.user.ActPhoneNumTong;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home tab and what its banner, icons, county bodies, modules and footer ads open.
 */
public class HomeJobsTest extends AppTest {

	/**
	 * Set by home(); tests read it for follow and for the footer ad list, so home() has to run
	 * first in every test.
	 */
	ActMainActivity main;

	/** The home tab of the main screen as the splash opens it, once filled. */
	RecyclerView home() {
		main = start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
		// homeFilled waits for at least two rows and then stops the banner's scrolling, so the
		// texts and clicks that follow see a settled list.
		ShellJobsTest.homeFilled(main);
		return main.findViewById(R.id.act_news_type);
	}

	/** Taps a row of a list that picks its items by touch (ui.main.recycle.listener.OnItemClickListener). */
	static void tap(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
		// position must be on screen or this line throws a NullPointerException.
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		// getLeft and getTop are relative to the list, which is also the frame dispatchTouchEvent
		// expects; a row with top 200 and height 100 is touched at y 250.
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		// Down and up share one point and are 50 ms apart with no move between them, so together
		// they make a short press at the row's centre.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type) {
		// The search is depth-first and checks the root before its children, so find(home,
		// RecyclerView.class) would return home itself.
		if (type.isInstance(root)) {
			return (T) root;
		}
		// For a view that is not a ViewGroup the loop condition fails at once and null is
		// returned; children are visited in index order, so the first match in pre-order wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static HomeClickEventModule item(Intent intent) {
		// A missing extra gives null; a serializable of another type under "newsItem" makes the
		// cast throw ClassCastException.
		return (HomeClickEventModule) intent.getSerializableExtra("newsItem");
	}

	static String loaded(Activity screen) {
		// This is only the URL last handed to the WebView's shadow, not a rendered page, and the
		// screen must hold a WebView under news_webview.
		return shadowOf((WebView) screen.findViewById(R.id.news_webview)).getLastLoadedUrl();
	}

	/** Scrolls the home list to its footer: the ads and the visit count. */
	void toFooter(RecyclerView home) {
		// The footer is the last adapter position, so scrolling there gets its row bound and laid
		// out.
		home.scrollToPosition(home.getAdapter().getItemCount() - 1);
		// The scroll takes effect on a later layout, so the test waits until the visit-count label
		// shows up among the texts.
		until(() -> texts(home).toString().contains("访问量:"));
	}

	@Test
	public void homeShowsIconsModulesAdsAndVisits() {
		RecyclerView home = home();
		List<String> top = texts(home);
		// containsAll ignores order and any extra texts, so this checks presence only.
		assertTrue(top.toString(), top.containsAll(List.of("天气", "电视", "电台", "办事网点", "号码通", "县直机关", "乡镇企业", "园区",
				"衡南要闻", "衡南县召开2025年经济工作会议", "县委理论学习中心组开展专题学习")));
		toFooter(home);
		List<String> bottom = texts(home);
		assertTrue(bottom.toString(), bottom.containsAll(List.of("视听衡南", "航拍衡南：油菜花开满田野")));
		// The footer ads live in their own RecyclerView on main, and its adapter counts every ad
		// whether or not it is on screen.
		RecyclerView ads = main.findViewById(R.id.main_foot_recycleview);
		assertEquals(3, ads.getAdapter().getItemCount());
	}

	@Test
	public void bannerOpensItsNews() {
		RecyclerView home = home();
		Gallery banner = find(home, Gallery.class);
		// performItemClick passes the selected view and position to the gallery's click listener,
		// as a tap would, without any touch events.
		banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), 0);
		ActNewsWebDetail page = follow(main, ActNewsWebDetail.class);
		// The clicked item reaches the page as the serializable "newsItem" extra, and its
		// getAb0102 value equals the banner caption.
		assertEquals("衡南县召开2025年经济工作会议", item(page.getIntent()).getAb0102());
		assertEquals("file:///android_asset/h5/page.html?ab0101=10001&customerid=&download=0", loaded(page));
	}

	@Test
	public void serviceIconOpensItsSubApp() {
		RecyclerView home = home();
		RecyclerView icons = find(home, GridViewGallery.class).getGridView();
		// Position 4 is the fifth icon; the title extra checked below confirms it is 号码通.
		tap(icons, 4);
		ActPhoneNumTong numbers = follow(main, ActPhoneNumTong.class);
		assertEquals("号码通", numbers.getIntent().getStringExtra("title"));
		// The sub-app fills its list after it opens, so the test waits until an entry appears
		// anywhere in its decor view.
		until(() -> texts(numbers.getWindow().getDecorView()).contains("县政府办公室"));
	}

	@Test
	public void countyBodiesListAndOpenOne() {
		RecyclerView home = home();
		tap((RecyclerView) home.findViewById(R.id.sub_recyclerview), 0);
		SecondarySubActivity bodies = follow(main, SecondarySubActivity.class);
		assertEquals("县直机关", text(bodies, R.id.tv_mid));
		RecyclerView grid = bodies.findViewById(R.id.secondary_sub_recyclerview);
		// The test waits for exactly three texts before comparing in order, because a partly
		// filled grid would fail the list equality.
		until(() -> texts(grid).size() == 3);
		assertEquals(List.of("县教育局", "县卫健局", "县交通运输局"), texts(grid));
		tap(grid, 1);
		ActNewsWebDetail page = follow(bodies, ActNewsWebDetail.class);
		// A county body opens the web detail screen on that body's own page, not on the local
		// asset page used for news.
		assertEquals("http://portal.example:8686/subHome.html?subid=602", loaded(page));
	}

	@Test
	public void moduleNewsCountsUpGreysAndOpens() {
		RecyclerView home = home();
		TextView title = (TextView) ShellJobsTest.shown(home, "县委理论学习中心组开展专题学习");
		TextView count = (TextView) ShellJobsTest.near(home, "县委理论学习中心组开展专题学习", R.id.tv_news_default_pageviews);
		// The count is shown with a leading space, which trim removes before parsing; the check
		// below expects that space again, so " 12" becomes " 13".
		int before = Integer.parseInt(count.getText().toString().trim());
		View row = title;
		// The loop climbs from the title to the row that is a direct child of the
		// NestFullListView, and that row is the view clicked.
		while (!(row.getParent() instanceof NestFullListView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertEquals(" " + (before + 1), count.getText().toString());
		// A news item that has been opened shows its title in grey #919191.
		assertEquals(Color.parseColor("#919191"), title.getCurrentTextColor());
		ActNewsWebDetail page = follow(main, ActNewsWebDetail.class);
		assertEquals("file:///android_asset/h5/page.html?ab0101=10002&customerid=&download=0", loaded(page));
	}

	@Test
	public void moduleHeaderOpensItsSubApp() {
		RecyclerView home = home();
		ShellJobsTest.shown(home, "衡南要闻").performClick();
		ActLifeList topics = follow(main, ActLifeList.class);
		Bundle extras = topics.getIntent().getExtras();
		assertEquals("1400", extras.getString("type_code"));
		assertEquals("zhuanti", extras.getString("mytitle"));
		assertEquals("1", extras.getString("news_defflag"));
		until(() -> texts(topics.getWindow().getDecorView()).contains("乡村振兴在衡南"));
	}

	@Test
	public void refreshReplacesAModulesNews() {
		RecyclerView home = home();
		// The refresh button is the fl_refresh nearest to the 衡南要闻 header, so only that module is
		// reloaded.
		ShellJobsTest.near(home, "衡南要闻", R.id.fl_refresh).performClick();
		until(() -> texts(home).contains("衡南县新增3所公办幼儿园"));
		List<String> shown = texts(home);
		assertTrue(shown.toString(), shown.containsAll(List.of("云集大桥扩建工程顺利合龙", "全县优化营商环境推进会召开")));
		// The refreshed set replaces the old one: the new items appear and the earlier first item
		// is gone.
		assertTrue(shown.toString(), !shown.contains("县委理论学习中心组开展专题学习"));
	}

	@Test
	public void footerAdOpensItsPage() {
		RecyclerView home = home();
		toFooter(home);
		tap((RecyclerView) main.findViewById(R.id.main_foot_recycleview), 0);
		ActNewsWebDetail page = follow(main, ActNewsWebDetail.class);
		assertEquals("云集大桥", item(page.getIntent()).getAb0102());
		assertEquals("http://portal.example:8686/bridge.html", loaded(page));
	}
}
