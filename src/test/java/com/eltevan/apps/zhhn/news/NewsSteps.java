package com.eltevan.apps.zhhn.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddCustomer;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ReplacementServer;

/** Steps the news job tests share: logging in, touching rows, and what the article page does. */
abstract class NewsSteps extends AppTest {

		/** A finger's tap on the list's row at that adapter position (scrolled into view first). */
	static void tap(RecyclerView list, int position) {
		list.scrollToPosition(position);
		idle();
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + Math.min(row.getHeight(), list.getHeight() - row.getTop()) / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A finger's touch (down and up) on a view that acts on its touch listener. */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** The rows a quick adapter holds. */
	static java.util.List<?> rows(RecyclerView list) {
		return list == null || !(list.getAdapter() instanceof BaseQuickAdapter) ? java.util.List.of()
				: ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
	}

	/** The server's answer to a GET, as the article page's XHR reads it (cross-origin, from file://). */
	static JSONObject xhr(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			assertEquals(url, "*", c.getHeaderField("Access-Control-Allow-Origin"));
			try (InputStream in = c.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static WebView web(Activity a) {
		return a.findViewById(R.id.news_webview);
	}

	/** The bridge object the article page reaches under that name. */
	@SuppressWarnings("unchecked")
	static <T> T bridge(Activity a, String name) {
		return (T) shadowOf(web(a)).getJavascriptInterface(name);
	}

	/** The last page or script the screen handed its WebView. */
	static String lastJs(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/**
	 * What assets/h5/page.html does once loaded: reads ViewNewsDetail and SearchNewsComments from
	 * the server and reports the article's state through the favoriteBtn bridge. Returns the detail
	 * with the comments under "comments".
	 */
	static JSONObject pageLoads(ActNewsWebDetail a) {
		String url = lastJs(a);
		assertTrue(url, url.startsWith("file:///android_asset/h5/page.html?"));
		String q = url.substring(url.indexOf('?') + 1);
		String ab0101 = q.replaceAll(".*ab0101=([^&]*).*", "$1");
		String key = ((ActNewsWebDetail.GetMyKey) bridge(a, "getmykey")).getKey();
		JSONObject d = xhr("http://api.example:8686/zhhn/ViewNewsDetail.action?ab0101=" + ab0101 + "&customerid="
				+ q.replaceAll(".*customerid=([^&]*).*", "$1") + key);
		JSONObject comments = xhr("http://api.example:8686/zhhn/SearchNewsComments.action?ab0101=" + ab0101 + "&start=0" + key);
		JSONObject o = new JSONObject();
		for (String k : new String[] {"isfavorites", "ab0117", "newstype", "ab0104", "share_link", "ab0102", "ab0107", "ab0205",
				"reward_rule", "TFreward", "Areward"}) {
			o.put(k, d.get(k));
		}
		JSONArray list = new JSONArray();
		list.add(o);
		((ActNewsWebDetail.FavoriteBtn) bridge(a, "favoriteBtn")).onClickFavoriteBtn(list.toJSONString(),
				String.valueOf(comments.get("total")), ab0101, q.replaceAll(".*download=([^&]*).*", "$1"));
		idle();
		d.put("comments", comments.getJSONArray("root"));
		return d;
	}

	/** The article screen's intent for a news item of a list, as HomeOnClickEvent builds it. */
	static Intent article(String ab0101, String title) {
		HomeClickEventModule item = new HomeClickEventModule();
		item.setNewsid(ab0101);
		item.setAb0102(title);
		item.setNewstype("news");
		item.setSubject_sign("1002");
		return new Intent(ActApplication.getInstance(), ActNewsWebDetail.class).putExtra("newsItem", item);
	}

	ActNewsWebDetail openArticle(String ab0101, String title) {
		return start(ActNewsWebDetail.class, article(ab0101, title));
	}

	/** The news list of the pager's page i, once it has a view. */
	static RecyclerView page(ViewPager pager, int i) {
		View v = pager.getAdapter() == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
		return v == null ? null : (RecyclerView) v.findViewById(R.id.rv_list);
	}

	/** The video screen for the video channel's row, opened from the news tab as a user on Wi-Fi does. */
	ActNewsVideo openVideo(int row) {
		ConnectivityManager cm = (ConnectivityManager) ActApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ActMainActivity main = openNews();
		((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildAt(3).performClick();
		ViewPager pager = main.findViewById(R.id.mViewPager);
		until(() -> rows(page(pager, 3)).size() == 3);
		tap(page(pager, 3), row);
		return follow(main, ActNewsVideo.class);
	}

	/** The main screen on its news tab, once home (its banner timer stopped) and the channels came. */
	ActMainActivity openNews() {
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		RecyclerView home = main.findViewById(R.id.act_news_type);
		until(() -> home.getChildCount() >= 2);
		stopBanners(main.getWindow().getDecorView());
		main.findViewById(R.id.rbNews).performClick();
		LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content);
		until(() -> tabs.getChildCount() > 0);
		return main;
	}

	/** Lets the host's player play that URL for ms milliseconds. */
	static void video(String url, int ms) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}
}
