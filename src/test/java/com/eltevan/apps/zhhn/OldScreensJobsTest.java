/*
 * Drives the guide pager and the older live, article, comment, topic, picture, push and web
 * screens under Robolectric. Each screen is started straight from an intent carrying the extras it
 * reads, then the test checks what it shows and which screen or share it opens next. Checks that
 * depend on loaded content wait through until before they assert. Tests that call signedIn before
 * starting a screen take the logged-in paths, and the others take the signed-out ones, such as
 * being sent to the login screen. The helpers shareViaWeChat and web read the share text and the
 * page view that several tests check.
 */
package com.eltevan.apps.zhhn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActWoHuoLive;
import com.eltevan.apps.zhhn.news.ActCommentList;
import com.eltevan.apps.zhhn.news.ActNewsDetail;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.ActSpecial;
import com.eltevan.apps.zhhn.news.ActTPDetail;
import com.eltevan.apps.zhhn.news.tuwen.ActLookSinglePic;
import com.eltevan.apps.zhhn.push.ActPushDetail;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.ctrl.ActViewPager;
import com.eltevan.apps.zhhn.webview.ActWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import io.vov.vitamio.widget.VideoView;

/** The guide, the old live, news, push and web screens that only an explicit intent opens. */
public class OldScreensJobsTest extends AppTest {

	/** Frames at the display's pace: the old detail screens lay themselves out again on every frame. */
	@Before
	public void framesOnTheClock() {
		// With the choreographer paused, frame callbacks wait for the main looper's clock to
		// advance instead of running at once, so a screen that lays itself out again on every
		// frame cannot keep the looper busy forever.
		ShadowChoreographer.setPaused(true);
	}

	/** The text the last share handed to the host, after the share sheet's WeChat row was tapped. */
	static String shareViaWeChat(Activity from) {
		// The share sheet must be the newest dialog and still open; otherwise the assertion fails
		// before the tap.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet != null && sheet.isShowing());
		sheet.findViewById(R.id.tv_wx).performClick();
		// The share goes out as a chooser, so the real send intent sits inside it under
		// EXTRA_INTENT, and its EXTRA_TEXT is what gets returned.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void guidePagesLeadToMain() {
		ActViewPager guide = start(ActViewPager.class, new Intent());
		ViewPager pager = guide.findViewById(R.id.guidance_pager);
		// The guide has five pages; the jump button shows on page index 1 and is gone on the last
		// page, index 4.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_jump2).getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.GONE, guide.findViewById(R.id.btn_jump2).getVisibility());
		guide.findViewById(R.id.btn_directTo).performClick();
		assertEquals(ActMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Tapping btn_directTo both opens the main screen and finishes the guide, so the guide is
		// not left on the back stack.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void woHuoShowsOpenFromTheGrid() {
		ActWoHuoLive shows = start(ActWoHuoLive.class, new Intent());
		GridView grid = shows.findViewById(R.id.wohuo_gridview);
		// At least two tiles are needed because the tap below goes to the second one, index 1,
		// which opens show 7202.
		until(() -> views(grid, R.id.iv_bg).size() >= 2);
		assertTrue(texts(grid).containsAll(List.of("油菜花节开幕式", "非遗手艺进校园")));
		views(grid, R.id.iv_bg).get(1).performClick();
		Intent show = shadowOf(shows).getNextStartedActivity();
		assertEquals(ActAiErMuLive.class.getName(), show.getComponent().getClassName());
		assertEquals("7202", show.getStringExtra("news_id"));
	}

	static WebView web(Activity screen) {
		// Keeps the first WebView among the views that views returns for ll_web with -1; get()
		// throws NoSuchElementException and fails the test when there is none.
		return (WebView) views(screen.findViewById(R.id.ll_web), -1).stream().filter(v -> v instanceof WebView).findFirst().get();
	}

	@Test
	public void videoArticlePlaysAndOpensItsComments() {
		signedIn("13900150073");
		ActNewsDetail detail = start(ActNewsDetail.class, new Intent().putExtra("news_id", "10051"));
		until(() -> text(detail, R.id.tv_news_title).equals("航拍衡南：油菜花开满田野"));
		assertTrue(text(detail, R.id.tv_news_date), text(detail, R.id.tv_news_date).startsWith("来源："));
		// The article body reaches the page through loadDataWithBaseURL, not loadUrl, so the last
		// data passed to it is what gets checked.
		assertTrue(shadowOf(web(detail)).getLastLoadDataWithBaseURL().data.contains("<body>"));
		// The video URL is registered before the tap, with 60000 ms duration and no preparation
		// delay; without this the shadow player could not prepare it and isPlaying would never
		// turn true.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8686/video/10051.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		detail.findViewById(R.id.iv_player).performClick();
		until(() -> ((VideoView) detail.findViewById(R.id.surface)).isPlaying());
		detail.findViewById(R.id.iv_comment).performClick();
		assertEquals("10051", follow(detail, ActCommentList.class).getIntent().getStringExtra("news_id"));
	}

	@Test
	public void pictureArticleShowsItsText() {
		ActTPDetail detail = start(ActTPDetail.class, new Intent().putExtra("news_id", "10003"));
		until(() -> text(detail, R.id.tv_news_title).equals("衡南县春耕备耕工作全面展开"));
		assertTrue(text(detail, R.id.tv_news_date).startsWith("来源："));
		assertTrue(shadowOf(web(detail)).getLastLoadDataWithBaseURL().data.contains("<p>"));
		detail.findViewById(R.id.iv_comment).performClick();
		assertEquals(com.eltevan.apps.zhhn.user.ActLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favouriteAddedInOneOldDetailShowsAndGoesInTheOther() {
		signedIn("13900150075");
		ActNewsDetail detail = start(ActNewsDetail.class, new Intent().putExtra("news_id", "10004"));
		until(() -> detail.findViewById(R.id.iv_shoucang).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.iv_shoucang).performClick();
		until(() -> "收藏成功".equals(toast()));
		ActTPDetail pictures = start(ActTPDetail.class, new Intent().putExtra("news_id", "10004"));
		until(() -> pictures.findViewById(R.id.iv_fav_cancel).getVisibility() == View.VISIBLE);
		pictures.findViewById(R.id.iv_fav_cancel).performClick();
		until(() -> "取消收藏成功".equals(toast()));
		// After cancelling, the add icon iv_shoucang is visible again.
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.iv_shoucang).getVisibility());
	}

	@Test
	public void commentFromTheOldDetailReachesTheServer() {
		signedIn("13900150076");
		ActTPDetail detail = start(ActTPDetail.class, new Intent().putExtra("news_id", "10005"));
		until(() -> text(detail, R.id.tv_news_title).length() > 0);
		EditText box = detail.findViewById(R.id.tv_comment);
		box.setText("老界面的评论");
		detail.findViewById(R.id.iv_comment_send).performClick();
		// A successful send both empties the box and shows a toast; a new ActCommentList for 10005
		// then has to list the text.
		until(() -> box.getText().length() == 0 && toast() != null);
		ActCommentList list = start(ActCommentList.class, new Intent().putExtra("news_id", "10005"));
		until(() -> texts(list.findViewById(R.id.ll_content)).contains("老界面的评论"));
	}

	@Test
	public void commentListShowsRowsAndPutsMineOnTop() {
		signedIn("13900150077");
		ActCommentList list = start(ActCommentList.class, new Intent().putExtra("news_id", "10001"));
		ViewGroup rows = list.findViewById(R.id.ll_content);
		until(() -> texts(rows).contains("为家乡发展点赞！"));
		((EditText) list.findViewById(R.id.et_comment)).setText("公园要多种树");
		list.findViewById(R.id.iv_comment_send).performClick();
		// The new comment must appear in the first row, index 0, not merely somewhere in the list.
		until(() -> texts(rows.getChildAt(0)).contains("公园要多种树"));
		// The expected author text matches 13900150077 with its fourth to seventh digits starred
		// (139****0077), shortened after the eighth character with an ellipsis.
		assertTrue(texts(rows.getChildAt(0)).toString(), texts(rows.getChildAt(0)).contains("139****0..."));
	}

	@Test
	public void topicListOpensItsNewsAndShares() {
		// This ActSpecial takes its title from the specialtitle extra; the other ActSpecial, in
		// the news.special package, is started without it below.
		ActSpecial topic = start(ActSpecial.class, new Intent().putExtra("news_id", "10061").putExtra("id", "1208")
				.putExtra("specialtitle", "聚焦衡南两会"));
		ListView list = topic.findViewById(R.id.listview);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("聚焦衡南两会", text(topic, R.id.tv_title));
		// Tapping row 0 must start some activity; only that one starts is checked, not which.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(shadowOf(topic).getNextStartedActivity() != null);
		com.eltevan.apps.zhhn.news.special.ActSpecial other = start(com.eltevan.apps.zhhn.news.special.ActSpecial.class,
				new Intent().putExtra("news_id", "10061").putExtra("id", "1208"));
		until(() -> ((ListView) other.findViewById(R.id.listview)).getAdapter() != null);
		other.findViewById(R.id.iv_comment).performClick();
		// In the second topic screen, iv_comment opens the share sheet, and the shared text
		// carries a download link.
		assertTrue(shareViaWeChat(other).contains("download"));
	}

	@Test
	public void singlePictureIsShownAndShared() {
		String url = "http://media.example:8686/img/news.png";
		ActLookSinglePic pic = start(ActLookSinglePic.class, new Intent().putExtra("mUrl", url).putExtra("title", "油菜花"));
		// Waits until the image from mUrl has loaded into iv_pics; the shared text must then
		// contain that same URL.
		until(() -> ((android.widget.ImageView) pic.findViewById(R.id.iv_pics)).getDrawable() != null);
		pic.findViewById(R.id.iv_comment).performClick();
		assertTrue(shareViaWeChat(pic).contains(url));
	}

	@Test
	public void pushedMessageIsShownAndMarkedRead() {
		signedIn("13900150080");
		ActApplication app = ActApplication.getInstance();
		ActPushDetail detail = start(ActPushDetail.class, new Intent().putExtra("message", "欢迎使用智慧衡南客户端！")
				.putExtra("title", "通知").putExtra("date", "2025-03-01 09:00").putExtra("messagepushseq", "901"));
		// The screen shows exactly the fixed header followed by the title, date and message
		// extras, in that order.
		assertEquals(List.of("详情", "通知", "2025-03-01 09:00", "欢迎使用智慧衡南客户端！"), texts(detail.getWindow().getDecorView()));
		// Polls the signed-in user's message list for push seq 901 and passes once its seetime is
		// non-empty, meaning the screen marked it read; while the entry is missing it returns
		// false and keeps waiting.
		until(() -> {
			com.eltevan.apps.zhhn.api.SearchMyMessage all = com.eltevan.apps.zhhn.api.SearchMyMessage.getInstance(app, app.customerId, "", "");
			for (int i = 0; i < all.size(); i++) {
				if (all.get(i).getMessagepushseq().equals("901")) {
					return !all.get(i).getSeetime().isEmpty();
				}
			}
			return false;
		});
	}

	@Test
	public void webPageStaysInTheApp() {
		String url = "http://portal.example:8686/notice.html";
		ActWebView page = start(ActWebView.class, new Intent().putExtra("msg_url", url));
		WebView web = web(page);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals("智慧衡南", text(page, R.id.tv_title));
		// shouldOverrideUrlLoading returns false for a link to another host, so the WebView loads
		// that link itself and the user stays in the app.
		assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/x.html"));
	}

	@Test
	public void commentChecksInTheOldScreens() {
		ActCommentList out = start(ActCommentList.class, new Intent().putExtra("news_id", "10002"));
		((EditText) out.findViewById(R.id.et_comment)).setText("未登录的评论");
		out.findViewById(R.id.iv_comment_send).performClick();
		idle();
		// Signed out, tapping send leaves the text in the box, so nothing was taken as sent.
		assertEquals("未登录的评论", text(out, R.id.et_comment));
		signedIn("13900150093");
		ActCommentList list = start(ActCommentList.class, new Intent().putExtra("news_id", "10002"));
		// Signed in but with an empty box, the send only shows the prompt toast.
		list.findViewById(R.id.iv_comment_send).performClick();
		assertEquals("请输入评论内容", toast());
		ActNewsDetail closed = start(ActNewsDetail.class, new Intent().putExtra("news_id", "10092"));
		// News 10092 has comments closed: the box shows the notice text, is disabled, and the
		// comment icon is hidden.
		until(() -> text(closed, R.id.tv_comment).equals("本条新闻暂不支持评论"));
		assertTrue(!closed.findViewById(R.id.tv_comment).isEnabled());
		assertEquals(View.GONE, closed.findViewById(R.id.iv_comment).getVisibility());
	}

	@Test
	public void oldDetailAsksForLoginBeforeFavouriteAndPushDetailWithoutExtrasStaysBlank() {
		ActNewsDetail detail = start(ActNewsDetail.class, new Intent().putExtra("news_id", "10006"));
		until(() -> detail.findViewById(R.id.iv_shoucang).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.iv_shoucang).performClick();
		// Favouriting while signed out opens ActLogin for a result, with sType "2" and request
		// code 100.
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(com.eltevan.apps.zhhn.user.ActLogin.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("2", login.intent.getStringExtra("sType"));
		assertEquals(100, login.requestCode);
		ActPushDetail blank = start(ActPushDetail.class, new Intent());
		// Without extras, the push detail shows only its fixed header text.
		assertEquals(List.of("详情"), texts(blank.getWindow().getDecorView()));
	}
}
