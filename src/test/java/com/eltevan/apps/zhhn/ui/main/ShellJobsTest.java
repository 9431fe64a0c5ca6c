/*
 * Tests the splash's detail link page, the main screen's tab bar and exit dialog, the update
 * dialog, the weather label with its forecast screen, and the home search popup. main() starts the
 * main activity, selects the home tab and waits through homeFilled. The static helpers homeFilled,
 * js, shown, near and updateDialog are also called from HomeJobsTest and ShellRulesTest. shown and
 * near search the live view tree by text, so they can only find views that are laid out and
 * visible. js reaches the objects a WebView exposes to script, through the WebView's shadow and
 * reflection.
 */
package com.eltevan.apps.zhhn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.ActAppWebLink;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.weather.ActWeather;
import com.eltevan.apps.zhhn.user.ActLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The splash detail page, the main screen's tabs and exit, the update offer, the
 * weather and its forecast, and the home search.
 */
public class ShellJobsTest extends AppTest {

	/** The main screen as the splash opens it, on the home tab once filled. */
	private ActMainActivity main() {
		ActMainActivity main = start(ActMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActMainActivity.class));
		// The home tab is selected before the wait, so the fill being awaited is the home list's.
		main.findViewById(R.id.rbHome).performClick();
		homeFilled(main);
		return main;
	}

	/** Waits for the home tab's first fill, then stops its banner's timer (see AppTest). */
	static void homeFilled(ActMainActivity main) {
		RecyclerView home = main.findViewById(R.id.act_news_type);
		// A second row is taken as the first fill; the fixed ten idle() rounds come after it and
		// before stopBanners, which works on the whole decor view.
		until(() -> home.getChildCount() >= 2);
		for (int i = 0; i < 10; i++) {
			idle();
		}
		stopBanners(main.getWindow().getDecorView());
	}

	/** Calls a method of the object the page sees under that name, as the page's script would. */
	static Object js(WebView web, String name, String method, Object... args) throws Exception {
		// getJavascriptInterface returns null for a name that was never registered, and getClass
		// on that null then throws.
		Object bridge = shadowOf(web).getJavascriptInterface(name);
		// The first public method with a matching name is invoked whatever its parameters, so
		// overloads are not told apart, and args that do not fit make invoke throw
		// IllegalArgumentException.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				// setAccessible lets a public method declared on a non-public class be invoked.
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		// When no method has that name, the test fails with the object and method names that were
		// asked for.
		throw new AssertionError(name + "." + method);
	}

	/** The view shown under root with this text, or null. */
	static View shown(View root, String text) {
		// A view that is invisible or gone hides its whole subtree, so its children are never
		// searched even if they are themselves VISIBLE.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is on the exact whole text and covers buttons and edit fields too, since they
		// extend TextView; " 12" does not match "12".
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view with this id nearest to the one showing the text (as a user finds a row's button). */
	static View near(View root, String text, int id) {
		// The walk climbs from the matched view through its parents and returns the first id match
		// inside each, so the nearest enclosing row's button wins over one in another row. An
		// unknown text makes v null at once, and the test fails.
		for (View v = shown(root, text); v != null; v = (View) v.getParent()) {
			if (v.findViewById(id) != null) {
				return v.findViewById(id);
			}
		}
		throw new AssertionError(text);
	}

	/** The update offer among the dialogs shown, or null. */
	static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in ShadowDialog's list, so isShowing is checked and the first
			// showing dialog that holds the update content is returned.
			if (d.isShowing() && d.findViewById(R.id.umeng_update_content) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void splashDetailOpensThePageAndBackGoesToMain() throws Exception {
		AppStart splash = start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		View detail = splash.findViewById(R.id.btn_read_detail);
		// The detail button starts out hidden, so it is clicked only once it is VISIBLE.
		until(() -> detail.getVisibility() == View.VISIBLE);
		detail.performClick();
		ActAppWebLink page = follow(splash, ActAppWebLink.class);
		assertTrue(splash.isFinishing());
		WebView web = page.findViewById(R.id.mywebview);
		assertEquals("http://portal.example:8686/welcome.html", shadowOf(web).getLastLoadedUrl());
		// The bridges are called as page script would call them: a share count is stored and read
		// back, and the user query answers with a logged-out status.
		assertEquals("1.2", js(web, "getmyversion", "getVer"));
		js(web, "setmysharecount", "setShareCount", 3);
		assertEquals(3, js(web, "getmysharecount", "getShareCount"));
		assertEquals("{\"loginStatus\":\"0\"}", js(web, "getmyuser", "getUserInfo"));
		js(web, "getuserinfo", "getUserInfo", "yes");
		// getNextStartedActivity removes the intent it returns, so the call after back sees only
		// what back started.
		assertEquals(ActLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Back on the link page starts the main screen and finishes the page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void tabsSetTheTitleAndBackAsksBeforeExit() {
		ActMainActivity main = main();
		ViewPager pager = main.findViewById(R.id.viewpager);
		View title = main.findViewById(R.id.rl_title_con);
		main.findViewById(R.id.rbNews).performClick();
		// Every tab writes the shared title: news and services set tv_mid, services also sets the
		// right label, Mine hides the title bar and Home shows it again. The pager index follows
		// the tab, e.g. Mine is page 4.
		assertEquals("新闻", text(main, R.id.tv_mid));
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.radio_services).performClick();
		assertEquals("服务", text(main, R.id.tv_mid));
		assertEquals("定制", text(main, R.id.tv_right));
		main.findViewById(R.id.rbMine).performClick();
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(4, pager.getCurrentItem());
		main.findViewById(R.id.rbHome).performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("智慧衡南", text(main, R.id.tv_mid));
		assertEquals(0, pager.getCurrentItem());
		assertTrue(main.getDatabasePath("zhcsapp.db").exists());

		// the update offer comes up at the start: later
		until(() -> updateDialog() != null);
		// The update offer is closed with its cancel button before back is pressed.
		updateDialog().findViewById(R.id.umeng_update_id_cancel).performClick();
		TextView weather = main.findViewById(R.id.tv_left);
		until(() -> !TextUtils.isEmpty(weather.getText()));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The weather text and its background key are already stored in prefs before the exit is
		// confirmed.
		assertEquals("22℃", ActApplication.getInstance().getPrefString("message_weather"));
		assertEquals("duoyun", ActApplication.getInstance().getPrefString("message_weather_bg"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// idle() lets the work queued by the confirm click run before the finishing check.
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void mainOffersTheNewerBuildAndHandsItsDownloadToTheHost() {
		ActMainActivity main = main();
		until(() -> updateDialog() != null);
		Dialog dialog = updateDialog();
		assertEquals("最新版本:1.3\n\n更新内容\n新增直播互动，优化首页加载速度。\n",
				((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
		assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.umeng_update_id_cancel)).getText().toString());
		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		// OK starts an ACTION_VIEW intent with the download URL from main.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://downloads.example:8686/app/zhhn.apk", download.getDataString());
		// Cancel then closes the dialog.
		dialog.findViewById(R.id.umeng_update_id_cancel).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void titleShowsTheWeatherAndOpensTheForecast() {
		ActMainActivity main = main();
		TextView weather = main.findViewById(R.id.tv_left);
		until(() -> !TextUtils.isEmpty(weather.getText()));
		assertEquals("22℃", weather.getText().toString());
		// The click on layout_left is what opens the forecast screen.
		main.findViewById(R.id.layout_left).performClick();
		ActWeather forecast = follow(main, ActWeather.class);
		assertEquals("衡南县", text(forecast, R.id.tv_title));
		TextView temperature = forecast.findViewById(R.id.current_temperature);
		until(() -> !TextUtils.isEmpty(temperature.getText()));
		List<String> today = texts(forecast.findViewById(R.id.act_today_weather));
		assertTrue(today.toString(), today.containsAll(List.of("多云", "南风微风")));
		((ViewPager) forecast.findViewById(R.id.tv_and_radio_indicator_pager)).setCurrentItem(1);
		ListView index = forecast.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_dressing_index);
		// The dressing index fills later, so the test waits for an adapter with at least one row.
		until(() -> index.getAdapter() != null && index.getAdapter().getCount() > 0);
		List<String> dressing = texts(forecast.getSupportFragmentManager().getFragments().get(1).getView());
		assertTrue(dressing.toString(), dressing.containsAll(List.of("穿衣", "较舒适")));
	}

	@Test
	public void searchShowsServicesNumbersAndNewsAndCallsANumber() {
		ActMainActivity main = main();
		main.findViewById(R.id.image_right).performClick();
		TextView input = main.findViewById(R.id.act_home_search);
		assertEquals(View.VISIBLE, input.getVisibility());
		// the host reports the focused field only through its shadow under Robolectric
		shadowOf(main).setCurrentFocus(input);
		input.setText("服务");
		main.findViewById(R.id.tv_right).performClick();
		// The search runs when tv_right is clicked, and its results sit in the application's
		// latest popup window, not among the activity's views.
		RecyclerView results = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_home_search_list);
		until(() -> texts(results).contains("新闻资讯"));
		// Section headers and entries are mixed in one list: service entries, then numbers each
		// followed by its phone, then the news header.
		assertEquals(List.of("服务功能", "更多服务", "号码通", "更多", "政务服务中心", "0734-8821345", "供电服务", "95598", "新闻资讯"),
				texts(results));
		// Scrolling to the end binds the news rows. Scrolling back is needed because near searches
		// only laid-out views, and the number rows are no longer laid out once scrolled away.
		results.scrollToPosition(results.getAdapter().getItemCount() - 1);
		until(() -> texts(results).contains("全县优化营商环境推进会召开"));
		results.scrollToPosition(0);
		until(() -> texts(results).contains("95598"));
		near(results, "供电服务", R.id.img_call).performClick();
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvGroup);
		// populateItems has the shadow ListView create its rows, so the first row can be clicked.
		shadowOf(choices).populateItems();
		choices.getChildAt(0).findViewById(R.id.groupDate).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The chosen entry starts ACTION_CALL with a tel: URI of the row's number.
		assertEquals("tel:95598", call.getDataString());
	}
}
