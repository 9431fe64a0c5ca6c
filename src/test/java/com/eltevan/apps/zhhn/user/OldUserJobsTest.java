/*
 * Robolectric tests of the older user centre, the point tasks and spending screens, and the
 * favourites hub with the lists it opens. Tests sign in through signedIn, then set server state
 * with the app's request classes (AddFavorites, AddSignin and a direct VolleyRequest post) before
 * opening a screen. They check what it shows, what it starts and, for avatars, what was cached or
 * uploaded. The last few tests cover the logged-out, empty and offline states and the point-shop
 * WebView's routing of links.
 */
package com.eltevan.apps.zhhn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.road.ActJtydpDetail;
import com.eltevan.apps.zhhn.road.ActJtydpFavorites;
import com.eltevan.apps.zhhn.road.ActJtydpGridView;
import com.eltevan.apps.zhhn.road.ActLksjDetail;
import com.eltevan.apps.zhhn.road.ActLksjFavorites;
import com.eltevan.apps.zhhn.road.ActOfficeWebsite;
import com.eltevan.apps.zhhn.road.ActRoadGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The old user centre, the point tasks and spending list, and the favourites hub with what it opens. */
public class OldUserJobsTest extends AppTest {

	/**
	 * Takes the next started activity, so two calls in a row read two different starts. When
	 * nothing was started this throws, which is why the logged-out check further down calls
	 * getNextStartedActivity directly.
	 */
	private static String startedClass(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The hub's row, tapped by a logged-in user, and the screen it opens. */
	private <T extends Activity> T fromHub(int row, Class<T> type) {
		// Opens a fresh hub on each call, taps the row and returns the screen it started.
		ActMyFavorites hub = start(ActMyFavorites.class, new Intent());
		hub.findViewById(row).performClick();
		return follow(hub, type);
	}

	@Test
	public void userCentreShowsNamePointsAndDownloadedAvatar() {
		signedIn("13900150082");
		ActApplication app = ActApplication.getInstance();
		// The icon name is set before the centre opens, so the centre fetches that avatar. It is
		// then cached under the MD5 of the name plus ".jpge".
		app.sIconFileName = "20250101120000";
		ActUserDetail centre = start(ActUserDetail.class, new Intent());
		assertEquals("13900150082", text(centre, R.id.tv_name));
		assertEquals("积分：100", text(centre, R.id.tv_jifen));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_qiandao).getVisibility());
		ImageView avatar = centre.findViewById(R.id.iv_user_icon);
		until(() -> centre.iconDrawable != null && avatar.getDrawable() == centre.iconDrawable);
		assertTrue(new File(centre.getCacheDir(), MD5.md5("20250101120000") + ".jpge").exists());
	}

	@Test
	public void dailySignInAddsPoints() {
		signedIn("13900150083");
		ActApplication app = ActApplication.getInstance();
		ActUserDetail centre = start(ActUserDetail.class, new Intent());
		centre.findViewById(R.id.iv_qiandao).performClick();
		until(() -> "签到成功".equals(toast()));
		// A sign-in adds 5 to the starting 100. The new total is shown and also saved in the
		// "jifen" pref.
		assertEquals("积分：105", text(centre, R.id.tv_jifen));
		assertEquals("105", app.getPrefString("jifen"));
	}

	@Test
	public void changePictureInTheOldUserCentre() throws Exception {
		String id = signedIn("13900150084");
		ActApplication app = ActApplication.getInstance();
		app.sIconFileName = "20250101120000";
		File old = new File(app.getCacheDir(), MD5.md5("20250101120000") + ".jpge");
		ActUserDetail centre = start(ActUserDetail.class, new Intent());
		// The old avatar is loaded first, so its cached file exists and its deletion can be
		// checked later.
		until(() -> centre.iconDrawable != null);
		centre.findViewById(R.id.iv_user_icon).performClick();
		until(() -> shadowOf(app).getLatestPopupWindow() != null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The camera returns a 300 by 200 bitmap in the "data" extra instead of writing a file.
		shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		until(() -> !"20250101120000".equals(app.sIconFileName));
		ImageView avatar = centre.findViewById(R.id.iv_user_icon);
		// The 300 by 200 shot ends up as a 220 by 220 avatar, both on screen and in the copy the
		// server holds.
		until(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 220);
		assertEquals(220, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight());
		assertEquals(app.sIconFileName, app.getPrefString("sIconFileName"));
		// A new icon name replaces the old one, and the old cached file is deleted.
		assertTrue(!old.exists());
		// The uploaded picture is fetched back by the MD5 of the new icon name, the same naming
		// the cache uses.
		String url = "http://server.example:8686/zhhn/downloadMyPhoto.action?customerid=" + id + "&fileName=" + MD5.md5(app.sIconFileName) + ".jpge";
		try (InputStream in = new URL(url).openStream()) {
			Bitmap uploaded = BitmapFactory.decodeStream(in);
			assertEquals(220, uploaded.getWidth());
			assertEquals(220, uploaded.getHeight());
		}
	}

	@Test
	public void pointTasksShowTodaysPointsAndOpenATask() {
		signedIn("13900150085");
		ActApplication app = ActApplication.getInstance();
		// Signing in before the screen opens makes today's sign-in the first day and gives 5
		// points today.
		com.eltevan.apps.zhhn.api.AddSignin.getInstance(app, app.customerId);
		ActPointTask tasks = start(ActPointTask.class, new Intent().putExtra("SignFlag", true));
		// The total, the rows and the sign-in dialog all fill in after network answers, so the
		// wait needs all of them.
		until(() -> tasks.findViewById(R.id.tv_totalJf) != null && text(tasks, R.id.tv_totalJf).length() > 0 && ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已连续签到1天"));
		assertEquals("今日已获得5", text(tasks, R.id.tv_3));
		assertEquals("/ 今日可获得15", text(tasks, R.id.tv_4));
		List<String> rows = texts(tasks.findViewById(R.id.task_list1));
		assertEquals(List.of("每日签到", "+5", "发表评论", "+0/10"), rows);
		assertEquals(List.of("上传头像", "+20"), texts(tasks.findViewById(R.id.task_list2)));
		assertEquals("我的智慧豆：105", text(tasks, R.id.tv_totalJf));
		// pop2 in the first task list opens the help page as the task's detail.
		tasks.findViewById(R.id.task_list1).findViewById(R.id.pop2).performClick();
		Intent about = shadowOf(tasks).getNextStartedActivity();
		assertEquals(ActAbout.class.getName(), about.getComponent().getClassName());
		assertEquals("http://portal.example:8686/help.html", about.getStringExtra("detailurl"));
	}

	@Test
	public void spendingListFromTheTasksMenu() {
		signedIn("13900150086");
		ActApplication app = ActApplication.getInstance();
		// A reward of 5 for news 10021 is posted directly, so the spending list has an entry to
		// show.
		RequestParams params = new RequestParams();
		params.put("ab0101", "10021");
		params.put("customerid", app.customerId);
		params.put("doparams1", "1");
		params.put("zhd", "");
		AtomicBoolean rewarded = new AtomicBoolean();
		VolleyRequest.post(app, "http://server.example:8686/zhhn/zhdReward.action", Root.class, params, new RequestJsonListener<Root>() {
			public void requestSuccess(Root result) {
				rewarded.set(true);
			}

			public void requestError(VolleyError e) {
			}
		});
		// The reward must be stored before the tasks screen opens, or the list would load without
		// it.
		until(rewarded::get);
		ActPointTask tasks = start(ActPointTask.class, new Intent());
		tasks.findViewById(R.id.iv_comment).performClick();
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
		// The first item of the popup menu opens the spending list.
		menu.performItemClick(null, 0, 0);
		ActXiaofeiList spent = follow(tasks, ActXiaofeiList.class);
		ListView list = spent.findViewById(R.id.mlist);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		// The row is built straight from the adapter, not read from the screen, so it does not
		// depend on layout.
		List<String> row = texts(list.getAdapter().getView(1, null, list));
		assertEquals(List.of("打赏 - 5", "打赏《车江镇新建文化广场开放》"), row.subList(0, 2));
	}

	@Test
	public void hubOpensEachFavouritesList() {
		signedIn("13900150087");
		ActMyFavorites hub = start(ActMyFavorites.class, new Intent());
		// Rows and screens are parallel arrays: each row's click is matched against the next
		// started screen before the next click.
		int[] rows = {R.id.ll_news_count, R.id.ll_office_count, R.id.ll_lukuang, R.id.ll_jiaotongdaoping};
		Class<?>[] screens = {ActFavorites.class, ActOfficeWebsite.class, ActLksjFavorites.class, ActJtydpFavorites.class};
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), startedClass(hub));
		}
	}

	@Test
	public void followedOutletIsListedAndUnfollowed() {
		signedIn("13900150088");
		ActApplication app = ActApplication.getInstance();
		// An outlet is followed with type JJDT before the hub opens it, so the list has one entry.
		AddFavorites.getInstance(app, "5001", app.customerId, "JJDT", "", "", "", "");
		ActOfficeWebsite outlets = fromHub(R.id.ll_office_count, ActOfficeWebsite.class);
		ListView list = outlets.findViewById(R.id.lv_cgs_list);
		until(() -> !views(list, R.id.tv_company).isEmpty());
		assertEquals(List.of("云集派出所", "衡南县云集镇迎宾路18号", "没有定位"), texts(list).subList(0, 3));
		views(list, R.id.iv_call).get(0).performClick();
		// The call dialog's second text is the outlet's phone number.
		assertEquals("0734-8812110", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
		views(list, R.id.iv_fav_cancel).get(0).performClick();
		until(() -> "取消收藏成功".equals(toast()));
		// Unfollowing removes the only entry, so the list ends up with no company rows.
		until(() -> views(list, R.id.tv_company).isEmpty());
	}

	@Test
	public void followedRoadShowsItsCamerasAndIsUnfollowed() {
		signedIn("13900150089");
		ActApplication app = ActApplication.getInstance();
		AddFavorites.getInstance(app, "解放路", app.customerId, "LKSJ", "", "", "", "");
		ActLksjFavorites roads = fromHub(R.id.ll_lukuang, ActLksjFavorites.class);
		ListView list = roads.findViewById(R.id.lv_fav);
		// More than one item is needed, and item 0 is the followed road.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals(List.of("解放路"), texts(list.getAdapter().getView(0, null, list)));
		list.performItemClick(null, 0, 0);
		ActRoadGridView cams = follow(roads, ActRoadGridView.class);
		GridView grid = cams.findViewById(R.id.gridview);
		until(() -> grid.getAdapter() != null);
		assertEquals("解放路", text(cams, R.id.tv_title));
		assertEquals(List.of("解放路与车江大道口"), texts(grid.getAdapter().getView(0, null, grid)));
		// The child with id 1 inside the second cell opens the detail screen; the position it
		// passes is checked below.
		grid.getAdapter().getView(1, null, grid).findViewById(1).performClick();
		Intent detail = shadowOf(cams).getNextStartedActivity();
		assertEquals(ActLksjDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("position", -1));
		// tv_reg unfollows here, and afterwards its label reads the follow text again.
		cams.findViewById(R.id.tv_reg).performClick();
		until(() -> "取消收藏成功".equals(toast()));
		assertEquals("收藏", text(cams, R.id.tv_reg));
	}

	@Test
	public void followedGuidanceScreenShowsItsPicturesAndIsUnfollowed() {
		signedIn("13900150090");
		ActApplication app = ActApplication.getInstance();
		AddFavorites.getInstance(app, "迎宾路", app.customerId, "JTYD", "", "", "", "");
		ActJtydpFavorites roads = fromHub(R.id.ll_jiaotongdaoping, ActJtydpFavorites.class);
		ListView list = roads.findViewById(R.id.lv_fav);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.performItemClick(null, 0, 0);
		ActJtydpGridView pics = follow(roads, ActJtydpGridView.class);
		GridView grid = pics.findViewById(R.id.gridview);
		until(() -> grid.getAdapter() != null);
		assertEquals("迎宾路", text(pics, R.id.tv_title));
		// This screen has two pictures, and the second is the one opened.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(List.of("迎宾路县政府段"), texts(grid.getAdapter().getView(1, null, grid)));
		grid.getAdapter().getView(1, null, grid).findViewById(1).performClick();
		assertEquals(ActJtydpDetail.class.getName(), startedClass(pics));
		pics.findViewById(R.id.tv_reg).performClick();
		until(() -> "取消收藏成功".equals(toast()));
		assertEquals("收藏", text(pics, R.id.tv_reg));
	}

	@Test
	public void userCentreLoggedOutAndSignInOncePerDay() {
		ActUserDetail out = start(ActUserDetail.class, new Intent());
		assertEquals(List.of("立即登录", "登录后可攒积分换大礼"), List.of(text(out, R.id.tv_name), text(out, R.id.tv_jifen)));
		// Logged out, the centre shows the login prompt and hides the sign-in button.
		assertEquals(View.GONE, out.findViewById(R.id.iv_qiandao).getVisibility());
		signedIn("13900150091");
		ActUserDetail centre = start(ActUserDetail.class, new Intent());
		centre.findViewById(R.id.iv_qiandao).performClick();
		until(() -> "签到成功".equals(toast()));
		// A second sign-in on the same day is refused, and the points stay at 105.
		centre.findViewById(R.id.iv_qiandao).performClick();
		until(() -> "今天已经签到过了".equals(toast()));
		assertEquals("积分：105", text(centre, R.id.tv_jifen));
	}

	@Test
	public void favouritesNeedLoginAndShowEmptyAndOfflineStates() {
		ActMyFavorites hub = start(ActMyFavorites.class, new Intent());
		hub.findViewById(R.id.ll_office_count).performClick();
		// Logged out, the hub row starts no screen.
		assertNull(shadowOf(hub).getNextStartedActivity());
		signedIn("13900150092");
		ActLksjFavorites roads = start(ActLksjFavorites.class, new Intent());
		until(() -> roads.findViewById(R.id.lv_fav).getVisibility() == View.GONE);
		assertTrue(texts(roads.getWindow().getDecorView()).contains("暂无收藏信息"));
		new Instrumentation().callActivityOnStart(roads); // back from another screen: it loads again
		// The looper is run many times over so any second load has finished before the placeholder
		// count is checked.
		for (int i = 0; i < 150; i++) {
			idle();
		}
		// The reload still shows exactly one empty-list message, not two.
		assertEquals(1, texts(roads.getWindow().getDecorView()).stream().filter("暂无收藏信息"::equals).count());
		ActXiaofeiList spent = start(ActXiaofeiList.class, new Intent());
		until(() -> spent.findViewById(R.id.mlist).getVisibility() == View.GONE);
		assertTrue(texts(spent.getWindow().getDecorView()).contains("暂无数据"));
		// The outlet list opened offline shows its failure layout at once.
		offline();
		ActOfficeWebsite outlets = start(ActOfficeWebsite.class, new Intent());
		assertEquals(View.VISIBLE, outlets.findViewById(R.id.loading_failure_layout).getVisibility());
	}

	@Test
	public void pointTasksFooterOpensItsPageThenThePointsMall() {
		ActPointTask tasks = start(ActPointTask.class, new Intent().putExtra("shopurl", "http://portal.example:8686/shop.html"));
		until(() -> tasks.findViewById(R.id.myweb) != null);
		WebView web = tasks.findViewById(R.id.myweb);
		assertEquals("http://portal.example:8686/shop.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Another page under the same site loads inside the WebView.
		client.shouldOverrideUrlLoading(web, "http://portal.example:8686/shop2.html");
		assertEquals("http://portal.example:8686/shop2.html", shadowOf(web).getLastLoadedUrl());
		// The item page starts ActCreditPoint instead of loading in the WebView.
		client.shouldOverrideUrlLoading(web, "http://portal.example:8686/item.html");
		assertEquals(ActCreditPoint.class.getName(), startedClass(tasks));
	}
}
