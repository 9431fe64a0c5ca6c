/*
 * Checks the refusals and fallback paths of the service screens: missing input, no user, too many
 * chosen services, no position, empty search results and no network. Most tests start the screen
 * under test directly with an intent and read the resulting toast, started intent or visible view.
 * offlineRoadScreensShowTheirCacheAndTheOthersSayNoNetwork first loads both road screens online,
 * then calls offline() and starts each screen again.
 * outletKeywordSearchKeepsItsHistoryAndMapsTheResults reuses RoadJobsTest.tapAnotherMarker to move
 * between outlets on the map.
 */
package com.eltevan.apps.zhhn.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.module.ActModuleManager;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.ActPhoneNumRecovererror;
import com.eltevan.apps.zhhn.user.ActPhoneNumTong;

import org.junit.Test;

import java.util.List;

/** The rules and error paths of the service jobs: input checks, login gates, empty results, no network. */
public class ServicesRulesTest extends AppTest {

	@Test
	public void servicesTabOfflineWarnsAndCustomisingNeedsLogin() {
		// offline() is called before the main screen starts, so the Services tab loads with no
		// network.
		offline();
		ActMainActivity main = start(ActMainActivity.class, new Intent(ActApplication.getInstance(), ActMainActivity.class));
		main.findViewById(R.id.radio_services).performClick();
		until(() -> "当前网络不可用".equals(toast()));
		// No user is signed in, so the customise button starts ActLogin instead of the manager.
		main.findViewById(R.id.tv_right).performClick();
		assertEquals(ActLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeServicesSaveOnlyOneToFiveAndOnlyWhenChanged() {
		signedIn("13912000021");
		ActModuleManager manager = start(ActModuleManager.class, new Intent(ActApplication.getInstance(), ActModuleManager.class));
		GridView mine = manager.findViewById(R.id.userGridView);
		GridView other = manager.findViewById(R.id.otherGridView);
		until(() -> mine.getChildCount() == 5 && other.getChildCount() == 9);
		// Saving the unchanged set of five closes the manager with no toast at all.
		manager.findViewById(R.id.tv_right).performClick();
		assertTrue(manager.isFinishing());
		assertEquals(null, toast());

		manager = start(ActModuleManager.class, new Intent(ActApplication.getInstance(), ActModuleManager.class));
		GridView mine2 = manager.findViewById(R.id.userGridView);
		GridView other2 = manager.findViewById(R.id.otherGridView);
		until(() -> mine2.getChildCount() == 5 && other2.getChildCount() == 9);
		// 天气 (aa0213 1002) stays put
		mine2.performItemClick(mine2.getChildAt(0), 0, 0);
		// Adding the first of the other services without removing one gives 6 chosen and 8 others;
		// the total stays 14.
		other2.performItemClick(other2.getChildAt(0), 0, 0);
		until(() -> mine2.getCount() == 6 && other2.getCount() == 8);
		// Six chosen services are refused with the at-most-five toast, and the manager stays open.
		manager.findViewById(R.id.tv_right).performClick();
		assertEquals("请最多选择5个您常用的功能", toast());
		assertTrue(!manager.isFinishing());
	}

	@Test
	public void outletKeywordSearchKeepsItsHistoryAndMapsTheResults() {
		ActRoad road = start(ActRoad.class, new Intent(ActApplication.getInstance(), ActRoad.class).putExtra("title", "办事网点"));
		until(() -> ((ListView) road.findViewById(R.id.lv_cgs_list)).getChildCount() == 3);
		EditText box = road.findViewById(R.id.met_office_search);
		// Searching with an empty box gives the keyword prompt.
		road.findViewById(R.id.iv_office_search).performClick();
		assertEquals("请输入关键字", toast());

		box.setText("云集");
		road.findViewById(R.id.iv_office_search).performClick();
		// A keyword opens the list screen, titled as search results.
		ActRoadList found = follow(road, ActRoadList.class);
		ListView rows = found.findViewById(R.id.lv_cgs_list);
		until(() -> rows.getChildCount() == 3);
		assertEquals("搜索结果", text(found, R.id.tv_title));
		// No position is simulated in this test, so the third text of each row is the no-location
		// text instead of a distance.
		assertEquals(List.of("云集派出所", "衡南县云集镇迎宾路18号", "没有定位"), texts(rows.getChildAt(0)).subList(0, 3));
		rows.getChildAt(0).findViewById(R.id.iv_addguide).performClick();
		// The route button gives the same no-location toast.
		assertEquals("没有定位", toast());

		found.findViewById(R.id.iv_comment).performClick();
		ActRoadDetail map = follow(found, ActRoadDetail.class);
		map.findViewById(R.id.road_my_location).performClick();
		// Without a position, my-location reports failure.
		assertEquals("定位失败", toast());
		RoadJobsTest.tapAnotherMarker(map);
		// Whichever marker the sweep hits first, the panel must show one of the two other outlets
		// found for the keyword.
		assertTrue(List.of("衡南县车管所", "县公安局出入境大厅").contains(text(map, R.id.tv_company)));

		// A touch-down on the search box shows its history list, which holds the one keyword
		// searched so far.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ListView history = road.findViewById(R.id.lv_location_search_list);
		until(() -> history.getChildCount() == 1);
		assertEquals(List.of("云集"), texts(history));
		history.performItemClick(history.getChildAt(0), 0, 0);
		// Tapping a history entry reruns the search and passes the keyword as the list's title.
		assertEquals("云集", shadowOf(road).getNextStartedActivity().getStringExtra("title"));
		road.findViewById(R.id.btn_clear).performClick();
		// Clearing empties the history adapter and hides ll_search_car.
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, road.findViewById(R.id.ll_search_car).getVisibility());

		box.setText("不存在的网点");
		road.findViewById(R.id.iv_office_search).performClick();
		follow(road, ActRoadList.class);
		// An unknown keyword still opens the list screen, which then reports that nothing was
		// found.
		until(() -> "没有找到信息".equals(toast()));
	}

	@Test
	public void offlineRoadScreensShowTheirCacheAndTheOthersSayNoNetwork() {
		// Both road screens are opened online first so that their data is stored for the offline
		// part.
		ActJtydp screens = start(ActJtydp.class, new Intent(ActApplication.getInstance(), ActJtydp.class).putExtra("title", "交通诱导屏"));
		until(() -> ((ListView) screens.findViewById(R.id.lv_lksj_list)).getChildCount() == 3);
		ActLksj pictures = start(ActLksj.class, new Intent(ActApplication.getInstance(), ActLksj.class).putExtra("title", "路况实景"));
		until(() -> text(pictures, R.id.tv_road_name).length() > 0);

		offline();
		// This screen starts with no title extra and shows the same three rows and counts as
		// online.
		ListView roads = start(ActJtydp.class, new Intent(ActApplication.getInstance(), ActJtydp.class)).findViewById(R.id.lv_lksj_list);
		until(() -> roads.getChildCount() == 3);
		assertEquals(List.of("迎宾路", "2", "工业大道", "1", "云集大桥", "2"), texts(roads));
		ActLksj cached = start(ActLksj.class, new Intent(ActApplication.getInstance(), ActLksj.class));
		// The picture screen falls back to the first road seen online.
		until(() -> "迎宾路与湘江路口".equals(text(cached, R.id.tv_road_name)));
		// only the pictures seen online were kept
		ListView cachedRoads = cached.findViewById(R.id.lv_lksj_list);
		cachedRoads.performItemClick(cachedRoads.getChildAt(1), 1, 1);
		// The second road's pictures were never loaded online, so its panel shows the not-cached
		// text.
		until(() -> "数据未缓存".equals(text(cached, R.id.tv_road_name)));

		ActRoad road = start(ActRoad.class, new Intent(ActApplication.getInstance(), ActRoad.class).putExtra("title", "办事网点"));
		// The outlet screens have no cached data and show their failure layout instead.
		assertEquals(View.VISIBLE, road.findViewById(R.id.loading_failure_layout).getVisibility());
		ActRoadList outlets = start(ActRoadList.class, new Intent(ActApplication.getInstance(), ActRoadList.class).putExtra("ah2702", "1"));
		assertEquals(View.VISIBLE, outlets.findViewById(R.id.loading_failure_layout).getVisibility());
		start(ActPhoneNumTong.class, new Intent(ActApplication.getInstance(), ActPhoneNumTong.class).putExtra("title", "号码通"));
		// The phone book only toasts that the network is unavailable.
		assertEquals("当前网络不可用", toast());
	}

	@Test
	public void followingARoadNeedsLoginAndARoad() {
		ActJtydp screens = start(ActJtydp.class, new Intent(ActApplication.getInstance(), ActJtydp.class).putExtra("title", "交通诱导屏"));
		// With no user signed in, follow starts ActLogin on both road screens.
		screens.findViewById(R.id.iv_fav).performClick();
		assertEquals(ActLogin.class.getName(), shadowOf(screens).getNextStartedActivity().getComponent().getClassName());
		ActLksj pictures = start(ActLksj.class, new Intent(ActApplication.getInstance(), ActLksj.class).putExtra("title", "路况实景"));
		pictures.findViewById(R.id.iv_fav).performClick();
		assertEquals(ActLogin.class.getName(), shadowOf(pictures).getNextStartedActivity().getComponent().getClassName());

		signedIn("13912000022");
		// before the roads have come from the server
		screens = start(ActJtydp.class, new Intent(ActApplication.getInstance(), ActJtydp.class).putExtra("title", "交通诱导屏"));
		screens.findViewById(R.id.iv_fav).performClick();
		// Signed in but with no road loaded yet, follow asks the user to choose a road.
		assertEquals("请选择路段", toast());
		pictures = start(ActLksj.class, new Intent(ActApplication.getInstance(), ActLksj.class).putExtra("title", "路况实景"));
		pictures.findViewById(R.id.iv_fav).performClick();
		assertEquals("请选择路段", toast());
	}

	@Test
	public void phoneBookSearchAndErrorReportChecks() {
		ActPhoneNumTong book = start(ActPhoneNumTong.class, new Intent(ActApplication.getInstance(), ActPhoneNumTong.class).putExtra("title", "号码通"));
		until(() -> ((GridView) book.findViewById(R.id.mygridview)).getChildCount() == 3);
		// The first tap on layout_right comes before any keyword is set; the second, after the
		// text is set, runs the search.
		book.findViewById(R.id.layout_right).performClick();
		((EditText) book.findViewById(R.id.act_home_search)).setText("报修");
		book.findViewById(R.id.layout_right).performClick();
		ListView numbers = book.findViewById(R.id.mylist);
		// The results replace the title with the search-results text and list two rows.
		until(() -> "搜索结果".equals(text(book, R.id.tv_mid)) && numbers.getChildCount() == 2);
		assertEquals(List.of("供电服务", "95598"), texts(numbers.getChildAt(0)).subList(0, 2));

		book.findViewById(R.id.layout_right).performClick();
		((EditText) book.findViewById(R.id.act_home_search)).setText("没有这个部门");
		book.findViewById(R.id.layout_right).performClick();
		// A keyword that matches no department toasts that there is no data.
		until(() -> "没有数据".equals(toast()));

		// The report screen is started directly, with the row title and the screen title as
		// extras.
		ActPhoneNumRecovererror report = start(ActPhoneNumRecovererror.class, new Intent(ActApplication.getInstance(), ActPhoneNumRecovererror.class)
				.putExtra("mytitle", "供电服务").putExtra("title", "号码通"));
		report.findViewById(R.id.cofirm).performClick();
		// Confirming with no description is refused by a toast, and the screen stays open.
		assertEquals("请输入错误描述", toast());
		assertTrue(!report.isFinishing());
	}
}
