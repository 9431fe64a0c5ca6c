/*
 * Exercises the Services tab of the main screen and the screens it leads to. Each test either
 * starts the main activity or starts a service activity directly, then taps through views found by
 * id or by their visible text. servicesTab and tapService are the shared path: the first opens the
 * tab and waits for its group list, and the second scrolls that list to a group and clicks the
 * cell whose text matches. chosenHomeServicesAreSavedAndShownAtHome and
 * pointsMallOpensTheServedMallPage sign in first; the other two run with no user.
 */
package com.eltevan.apps.zhhn.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.module.ActModuleManager;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.ActCreditPoint;
import com.eltevan.apps.zhhn.user.ActPhoneNumRecovererror;
import com.eltevan.apps.zhhn.user.ActPhoneNumTong;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;


/**
 * The Services tab and what it opens (home services, phone book, points
 * mall).
 */
public class ServicesJobsTest extends AppTest {

	/** Registers the phone at the server and logs in as ActLogin does after ChkLogin. */

	/** The main screen as AppStart opens it, on the Services tab once its groups came. */
	ActMainActivity servicesTab() {
		// The main screen is started without extras, the Services radio button then switches tabs,
		// and the method returns once lv_service has at least one child.
		ActMainActivity main = start(ActMainActivity.class, new Intent(ActApplication.getInstance(), ActMainActivity.class));
		main.findViewById(R.id.radio_services).performClick();
		ListView list = main.findViewById(R.id.lv_service);
		until(() -> list.getChildCount() > 0);
		return main;
	}

	/** Taps the service cell named name in the Services tab's group row. */
	static void tapService(ActMainActivity main, int group, String name) {
		ListView list = main.findViewById(R.id.lv_service);
		// setSelection scrolls the group row into view so that its cells exist as child views
		// before find searches them for the text.
		list.setSelection(group);
		// Once the text is found, the click goes to the text view's parent, the cell container,
		// rather than to the text itself.
		until(() -> find(list, name) != null);
		((View) find(list, name).getParent()).performClick();
	}

	@Test
	public void servicesTabListsGroupsAndOpensAService() {
		ActMainActivity main = servicesTab();
		assertEquals("服务", text(main, R.id.tv_mid));
		List<String> shown = texts(main.findViewById(R.id.lv_service));
		// Only the first six texts of the shown rows are checked.
		assertEquals(List.of("资讯生活", "生活", "吃喝玩乐，衡南生活", "专题", "专题报道", "视听直播"), shown.subList(0, 6));

		// Group 2 holds the outlet entry; the intent it starts names ActRoad and passes the cell
		// text as the title extra.
		tapService(main, 2, "办事网点");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActRoad.class.getName(), next.getComponent().getClassName());
		assertEquals("办事网点", next.getStringExtra("title"));
	}

	@Test
	public void chosenHomeServicesAreSavedAndShownAtHome() {
		signedIn("13912000001");
		ActMainActivity main = servicesTab();
		// For a signed-in user, tv_right on the Services tab opens the home-services manager.
		main.findViewById(R.id.tv_right).performClick();
		ActModuleManager manager = follow(main, ActModuleManager.class);
		GridView mine = manager.findViewById(R.id.userGridView);
		GridView other = manager.findViewById(R.id.otherGridView);
		// The manager starts with five chosen services and nine others, fourteen in all.
		until(() -> mine.getChildCount() == 5 && other.getChildCount() == 9);
		assertEquals(List.of("天气", "电视", "电台", "办事网点", "号码通"), texts(mine));

		// Tapping a chosen cell moves it out, so 5/9 becomes 4/10 and 电台 is removed. These counts
		// use getCount, the adapter size, rather than laid-out children.
		mine.performItemClick(mine.getChildAt(2), 2, 2);
		until(() -> mine.getCount() == 4 && other.getCount() == 10);
		// Tapping index 4 of the others appends it to the end of the chosen list, back to 5/9.
		other.performItemClick(other.getChildAt(4), 4, 4);
		until(() -> mine.getChildCount() == 5 && other.getCount() == 9);
		assertEquals(List.of("天气", "电视", "办事网点", "号码通", "交通诱导屏"), texts(mine));
		// Saving closes the manager and shows the success toast.
		manager.findViewById(R.id.tv_right).performClick();
		until(manager::isFinishing);
		assertEquals("保存成功", toast());

		main.findViewById(R.id.rbHome).performClick();
		// The home tab then shows the added service and no longer shows the removed one.
		View home = main.findViewById(R.id.act_news_type);
		until(() -> find(home, "交通诱导屏") != null);
		assertTrue(find(home, "电台") == null);
	}

	@Test
	public void phoneBookCallsAndTakesAnErrorReport() {
		ActPhoneNumTong book = start(ActPhoneNumTong.class, new Intent(ActApplication.getInstance(), ActPhoneNumTong.class).putExtra("title", "号码通"));
		GridView departments = book.findViewById(R.id.mygridview);
		until(() -> departments.getChildCount() == 3);
		assertEquals(List.of("县政府办公室", "县公安局", "公共服务"), texts(departments));

		// The click goes to the department cell's ll_item, not to the grid item, and loads that
		// department's numbers.
		departments.getChildAt(1).findViewById(R.id.ll_item).performClick();
		ListView numbers = book.findViewById(R.id.mylist);
		until(() -> numbers.getChildCount() == 2);
		assertEquals("县公安局", text(book, R.id.tv_mid));
		// The second row's first two texts are the entry name and its number.
		assertEquals(List.of("户政大厅", "0734-8822110"), texts(numbers.getChildAt(1)).subList(0, 2));

		// The call button opens a dialog listing the row's numbers, here just one; tapping that
		// entry's groupDate view starts the call.
		numbers.getChildAt(1).findViewById(R.id.ll_call).performClick();
		ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lvGroup);
		until(() -> sheet.getChildCount() == 1);
		sheet.getChildAt(0).findViewById(R.id.groupDate).performClick();
		Intent call = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0734-8822110", call.getDataString());

		numbers.getChildAt(1).findViewById(R.id.ll_recovererror).performClick();
		ActPhoneNumRecovererror report = follow(book, ActPhoneNumRecovererror.class);
		assertEquals("户政大厅", text(report, R.id.tv_mytitle));
		// tv_numerror is tapped before the text is typed, then cofirm submits; the screen finishes
		// and thanks the user.
		report.findViewById(R.id.tv_numerror).performClick();
		((EditText) report.findViewById(R.id.et_numerror)).setText("0734-8822119");
		report.findViewById(R.id.cofirm).performClick();
		until(report::isFinishing);
		assertEquals("感谢您的反馈", toast());
	}

	@Test
	public void pointsMallOpensTheServedMallPage() throws Exception {
		signedIn("13912000002");
		ActMainActivity main = servicesTab();
		tapService(main, 3, "积分商城");
		ActCreditPoint mall = follow(main, ActCreditPoint.class);
		// The mall screen's WebView was last told to load MALL_URL.
		assertEquals(ActCreditPoint.MALL_URL, shadowOf((android.webkit.WebView) mall.findViewById(R.id.credit_webview)).getLastLoadedUrl());
		// 0xff000000 is opaque black.
		assertEquals(0xff000000, ((TextView) mall.findViewById(R.id.credit_title)).getCurrentTextColor());
		// The page is also fetched directly with java.net.URL, so this test needs the mall address
		// to be reachable from the machine running it; try-with-resources closes the stream.
		try (InputStream in = new URL(ActCreditPoint.MALL_URL).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>积分商城</title>"));
		}
	}
}
