/*
 * Drives the outlet, traffic-guidance-screen and road-picture screens end to end under
 * Robolectric, from a signed-in user through lists, detail pages and the follow button. Each
 * follow is checked by reading the flag back through the same search API the screen uses, with the
 * user id that signedIn returned. The static helpers set a simulated GPS position, press the
 * positive button of the newest alert dialog, and sweep taps across the map; ServicesRulesTest
 * reuses tapAnotherMarker. Each test waits through until for views that are filled from the server
 * before asserting on them.
 */
package com.eltevan.apps.zhhn.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchJtydp;
import com.eltevan.apps.zhhn.api.SearchPoliceServiceSite;
import com.eltevan.apps.zhhn.api.SearchSjlkjkroad;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.db.SearchLogDB;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Service outlets (list, map, call, navigate, follow), traffic-guidance screens and
 * road pictures, each followed through the server's one favourites store.
 */
public class RoadJobsTest extends AppTest {

	/** The device's position, as the host's LocationManager reports it to the Baidu location client. */
	static void locateAt(double latitude, double longitude) {
		// The position goes in through the platform LocationManager's Robolectric shadow, so the
		// app's location listeners get it as a GPS reading.
		LocationManager lm = (LocationManager) ActApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// Stamps the reading with the current wall-clock time so it does not carry a zero
		// timestamp.
		here.setTime(System.currentTimeMillis());
		// The provider is switched on first, and only then is the reading pushed.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
	}

	/**
	 * Clicks the positive button of the newest alert dialog, then calls idle() before returning,
	 * so callers look at started activities or toasts only after that step.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the map from the bottom up until the panel shows another outlet than the one it shows. */
	static void tapAnotherMarker(ActRoadDetail map) {
		MapView view = map.findViewById(R.id.road_map_style_wbv);
		String shown = text(map, R.id.tv_company);
		// Sweeps rows from the bottom edge upward and, within each row, columns from left to
		// right, in 6-pixel steps. Both loops stop as soon as tv_company differs from the text
		// captured at the start. For a view 100 pixels high the rows tried are y = 99, 93, ..., 3,
		// seventeen in all. If no tap changes the panel, the method returns with it unchanged and
		// the caller's assertion decides.
		for (int y = view.getHeight() - 1; y > 0 && shown.equals(text(map, R.id.tv_company)); y -= 6) {
			for (int x = 0; x < view.getWidth() && shown.equals(text(map, R.id.tv_company)); x += 6) {
				// Each tap is a single ACTION_UP event with down time 0, sent straight to the
				// MapView.
				view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/**
	 * Needed for the cast of the returned Serializable extra to a typed list at the end of the
	 * test.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void outletsListedByDistanceCalledMappedAndFollowed() {
		// The returned id is passed to the search API calls below to read this user's stored
		// follow flags.
		String me = signedIn("13912000011");
		// The position is set before the screen starts so that the outlet list can show distances;
		// the first row expects 0.30 km.
		locateAt(26.7415, 112.6790);
		ActRoad road = start(ActRoad.class, new Intent(ActApplication.getInstance(), ActRoad.class).putExtra("title", "办事网点"));
		ListView categories = road.findViewById(R.id.lv_cgs_list);
		until(() -> categories.getChildCount() == 3);
		assertEquals(List.of("派出所", "车管所", "出入境服务"), texts(categories));

		categories.performItemClick(categories.getChildAt(0), 0, 0);
		// follow is called only once the category tap has started an activity.
		until(() -> shadowOf(road).peekNextStartedActivity() != null);
		ActRoadList list = follow(road, ActRoadList.class);
		ListView outlets = list.findViewById(R.id.lv_cgs_list);
		until(() -> outlets.getChildCount() >= 3);
		assertEquals("派出所", text(list, R.id.tv_title));
		// Row 0 is the nearest outlet, and its first three texts are name, address and distance;
		// row 1 holds the next outlet.
		assertEquals(List.of("云集派出所", "衡南县云集镇迎宾路18号", "距离0.30km"), texts(outlets.getChildAt(0)).subList(0, 3));
		assertEquals("车江派出所", texts(outlets.getChildAt(1)).get(0));

		outlets.getChildAt(0).findViewById(R.id.iv_fav).performClick();
		until(() -> "收藏成功".equals(toast()));
		// Reads the outlets back through the API with this user's id; getOfficeFav on the first
		// item is "1" once the follow has reached the server.
		assertEquals("1", SearchPoliceServiceSite.getInstance(list, me, "1001", "null", "null", "0", "").get(0).getOfficeFav());

		outlets.getChildAt(0).findViewById(R.id.iv_call).performClick();
		// The call button asks for confirmation first, and the ACTION_CALL intent with a tel: URI
		// appears only after confirm.
		confirm();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0734-8812110", call.getDataString());

		// Tapping a row body rather than one of its buttons opens that outlet's detail page, which
		// is identified here by the second outlet's phone number.
		outlets.performItemClick(outlets.getChildAt(1), 1, 1);
		assertEquals("0734-8701110", text(follow(list, ActOfficeDetail.class), R.id.tv_phone));

		// iv_comment on the list screen opens the map of the listed outlets, with the first outlet
		// shown in its detail panel.
		list.findViewById(R.id.iv_comment).performClick();
		ActRoadDetail map = follow(list, ActRoadDetail.class);
		assertEquals(List.of("云集派出所", "衡南县云集镇迎宾路18号", "距离0.30km"), texts(map.findViewById(R.id.ll_detail)).subList(0, 3));
		map.findViewById(R.id.road_my_location).performClick();
		// The latest toast is still the earlier follow message, so pressing my-location with a
		// known position raised no failure toast.
		assertEquals("收藏成功", toast()); // a fix has come: no 定位失败
		map.findViewById(R.id.iv_lukuang_off).performClick();
		// Turning the traffic layer on makes the on icon visible.
		assertEquals(View.VISIBLE, map.findViewById(R.id.iv_lukuang_on).getVisibility());
		map.findViewById(R.id.iv_addguide).performClick();
		confirm();
		// The confirmed route request ends in a market: store-page intent in this setup.
		assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(map).getNextStartedActivity().getDataString());
		map.findViewById(R.id.iv_fav_cancel).performClick();
		// Unfollowing from the map shows the cancel toast and brings the follow icon back.
		until(() -> "取消收藏成功".equals(toast()) && map.findViewById(R.id.iv_fav).getVisibility() == View.VISIBLE);
		map.onBackPressed();
		// Going back from the map returns the outlet list as a result extra. Its first item now
		// carries "0", so the list screen learns of the unfollow.
		assertEquals("0", ((List<PoliceServiceSiteItem>) shadowOf(map).getResultIntent().getSerializableExtra("list")).get(0).getOfficeFav());
	}

	@Test
	public void guidanceScreensShownAndARoadFollowed() {
		String me = signedIn("13912000012");
		ActJtydp screens = start(ActJtydp.class, new Intent(ActApplication.getInstance(), ActJtydp.class).putExtra("title", "交通诱导屏"));
		ListView roads = screens.findViewById(R.id.lv_lksj_list);
		until(() -> roads.getChildCount() == 3);
		// Rows alternate road name and count: 迎宾路 2, 工业大道 1, 云集大桥 2.
		assertEquals(List.of("迎宾路", "2", "工业大道", "1", "云集大桥", "2"), texts(roads));
		// Before any tap, the top panel's tv_time shows the first road's screen location.
		assertEquals("迎宾路与湘江路口", text(screens, R.id.tv_time));

		// Selecting the third row (index 2) switches the panel to 云集大桥.
		roads.performItemClick(roads.getChildAt(2), 2, 2);
		until(() -> "云集大桥".equals(text(screens, R.id.tv_road_name)));
		assertEquals("云集大桥东桥头", text(screens, R.id.tv_time));
		screens.findViewById(R.id.iv_fav).performClick();
		until(() -> "收藏成功".equals(toast()));
		assertEquals(View.VISIBLE, screens.findViewById(R.id.iv_fav_cancel).getVisibility());
		// Index 2 in the API's road list is the same road, now flagged "1" for this user.
		assertEquals("1", SearchJtydp.getInstance(screens, me, "0").get(2).getbFav());

		ViewPager pager = screens.findViewById(R.id.Pager_Main);
		// Tapping the pager's first page opens the detail view for the selected road.
		pager.getChildAt(0).performClick();
		ActJtydpDetail detail = follow(screens, ActJtydpDetail.class);
		until(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
		assertEquals("云集大桥", text(detail, R.id.tv_title));
		// The detail pager has 2 pages, matching the count of 2 listed for 云集大桥.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	@Test
	public void roadPicturesShownAndARoadFollowed() {
		String me = signedIn("13912000013");
		ActLksj pictures = start(ActLksj.class, new Intent(ActApplication.getInstance(), ActLksj.class).putExtra("title", "路况实景"));
		ListView roads = pictures.findViewById(R.id.lv_lksj_list);
		// Both the list and the panel's road name must be filled before the test asserts on them.
		until(() -> roads.getChildCount() == 3 && text(pictures, R.id.tv_road_name).length() > 0);
		// The counts here are 3, 2 and 2 for the three roads.
		assertEquals(List.of("迎宾路", "3", "解放路", "2", "工业大道", "2"), texts(roads));
		assertEquals("迎宾路与湘江路口", text(pictures, R.id.tv_road_name));

		roads.performItemClick(roads.getChildAt(1), 1, 1);
		until(() -> "解放路与车江大道口".equals(text(pictures, R.id.tv_road_name)));
		// tv_time holds a timestamp in the form yyyy-MM-dd HH:mm.
		assertTrue(text(pictures, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		pictures.findViewById(R.id.iv_fav).performClick();
		until(() -> "收藏成功".equals(toast()));
		// Index 1 in the API's list is the selected second road, now followed.
		assertEquals("1", SearchSjlkjkroad.getInstance(pictures, me, "0").get(1).getbFav());

		ViewPager pager = pictures.findViewById(R.id.Pager_Main);
		pager.getChildAt(0).performClick();
		ActLksjDetail detail = follow(pictures, ActLksjDetail.class);
		// Only the start of the detail title is checked against the selected road's location.
		until(() -> text(detail, R.id.tv_tptitle).startsWith("解放路与车江大道口"));

		// a road with no pictures updates no kept row
		SearchLogDB kept = new SearchLogDB();
		// LogDB is given the activity as context before open, and the database is closed again
		// once the count has been read.
		kept.LogDB(pictures);
		kept.open();
		assertEquals(0, kept.updateJtydP(new ArrayList<>()));
		kept.close();
	}
}
