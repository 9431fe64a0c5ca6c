/*
 * Robolectric scenarios that drive the news screens end to end through the NewsSteps helpers. A
 * screen is started, its WebView bridges are called in place of the article page's script, and
 * until() polls while background work and the test server answer. Where it can, each test checks
 * the outcome twice: once in what the screen shows and once in what the server now holds, through
 * ChkLogin, CheckFavorites or a raw xhr read. The video tests first register clip lengths with the
 * shadow media player, and those lengths decide whether a clip ends while the test runs.
 */
package com.eltevan.apps.zhhn.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.CheckFavorites;
import com.eltevan.apps.zhhn.api.ChkLogin;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.news.tuwen.ActTuWenMain;
import com.eltevan.apps.zhhn.news.tuwen.entry.CommentItem;
import com.eltevan.apps.zhhn.news.tuwen.image.ImagePagerActivity;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Tipping with credits, navigating from an article, a news video with its comments and
 * the next video, liking and answering a comment, and a picture-text live report.
 */
public class NewsMediaJobsTest extends NewsSteps {

	/**
	 * Tips with the pop-up's default choice, then follows the tip to the page's callback and to
	 * the balance the server keeps.
	 */
	@Test
	public void tipArticle() {
		signedIn("13910010022");
		ActNewsWebDetail a = openArticle("10021", "车江镇新建文化广场开放");
		// Areward, as pageLoads read it, is the article's tip total before this tip. The callback
		// awaited below is that total plus 5, so a total of 12 would come back as
		// shangCallback('17').
		int before = pageLoads(a).getIntValue("Areward");
		((ActNewsWebDetail.GetReward) bridge(a, "getreward")).onClickShangBtn();
		// idle lets the reward pop-up be built and shown before ShadowDialog reads the latest
		// dialog.
		idle();
		Dialog pop = ShadowDialog.getLatestDialog();
		// The pop-up offers only two fixed amounts and the button. Pressing bt_reward with nothing
		// typed sends the first amount, 5, as the before + 5 check bears out.
		assertEquals(List.of("5 豆", "10 豆", "打赏"), texts(pop.getWindow().getDecorView()));
		pop.findViewById(R.id.bt_reward).performClick();
		until(() -> "打赏成功".equals(toast()));
		// the page shows the article's new total
		until(() -> ("javascript:shangCallback('" + (before + 5) + "')").equals(lastJs(a)));
		// the credits the server holds paid for it
		assertEquals("95", ChkLogin.getInstance(a, "13910010022", "secret12").get(0).getPoint());
	}

	/**
	 * A GPS fix is simulated before the article opens so that the navigation bridge has an origin;
	 * navigationNeedsALocation shows that without a fix the bridge toasts instead.
	 */
	@Test
	public void navigateFromArticle() {
		Context app = ActApplication.getInstance();
		shadowOf(ActApplication.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(26.74);
		here.setLongitude(112.68);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		ActNewsWebDetail a = openArticle("10023", "衡南湘江大堤加固工程完工");
		String body = pageLoads(a).getString("ab0205");
		// The button press waits until ActApplication's mll is no longer null.
		until(() -> ActApplication.getInstance().mll != null);
		// the article's 导航 button
		java.util.regex.Matcher navi = java.util.regex.Pattern.compile("naviBtn\\.onClickNaviBtn\\('([^']*)','([^']*)'\\)").matcher(body);
		assertTrue(body, navi.find());
		((ActNewsWebDetail.NaviBtn) bridge(a, "naviBtn")).onClickNaviBtn(navi.group(1), navi.group(2));
		Intent route = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The data URL is compared after undoing the percent-encoding of ':', ',' and '|', so the
		// expected string stays readable. The origin is the simulated fix 26.74,112.68, and the
		// mode is driving.
		assertEquals("http://api.map.baidu.com/direction?origin=latlng:26.74,112.68|name:latlng:26.74,112.68"
				+ "&destination=latlng:26.8,112.7|name:latlng:26.8,112.7&mode=driving&output=html", route.getData().toString()
				.replace("%3A", ":").replace("%2C", ",").replace("%7C", "|"));
	}

	/**
	 * Both clips are registered at 3000 ms, so the first ends during the test and the channel's
	 * next video takes over.
	 */
	@Test
	public void watchVideoWithComments() {
		video("http://media.example:8686/video/10051.mp4", 3000);
		video("http://media.example:8686/video/10053.mp4", 3000);
		signedIn("13910010024");
		ActNewsVideo v = openVideo(1);
		RecyclerView rv = v.findViewById(R.id.rv_list);
		// Before posting there is one data row. The title, source and tip line are read from the
		// list's visible texts, not from rows().
		until(() -> rows(rv).size() == 1);
		assertTrue(texts(rv).containsAll(List.of("航拍衡南：油菜花开满田野", "衡南县融媒体中心", "已获得打赏 0 智慧豆")));
		// Position 1 must be scrolled into view before the existing comment and its author are
		// laid out. Data rows sit one adapter position after their index, as likeAndAnswerComment
		// also shows.
		rv.scrollToPosition(1);
		until(() -> texts(rv).contains("航拍太美了。"));
		assertTrue(texts(rv).contains("摄影爱好者"));
		// a comment of mine goes to the top of the list
		touch(v.findViewById(R.id.tv_comment));
		Dialog box = ShadowDialog.getLatestDialog();
		((TextView) box.findViewById(R.id.input_comment)).setText("油菜花真美");
		box.findViewById(R.id.btn_publish_comment).performClick();
		// The new comment is inserted at index 0, ahead of the older one, which makes two rows.
		until(() -> rows(rv).size() == 2 && "油菜花真美".equals(((CommentItem) rows(rv).get(0)).getAb0604()));
		// the video ends and the next one of the channel plays
		until(() -> toast() != null && toast().equals("接下来播放衡南美食：一碗鱼粉"));
		// The list then shows the next video's comment, so the screen has reloaded for the new
		// item.
		until(() -> texts(rv).contains("老店鱼粉的三十年。"));
	}

	/**
	 * A 600000 ms clip keeps the first video playing for the whole test, so the list stays on its
	 * comments.
	 */
	@Test
	public void likeAndAnswerComment() {
		String me = signedIn("13910010025");
		video("http://media.example:8686/video/10051.mp4", 600000);
		ActNewsVideo v = openVideo(1);
		RecyclerView rv = v.findViewById(R.id.rv_list);
		until(() -> rows(rv).size() > 0);
		// The last data row is the other user's comment. Its object is kept so the reply can be
		// checked on it later.
		CommentItem theirs = (CommentItem) rows(rv).get(rows(rv).size() - 1);
		assertEquals("航拍太美了。", theirs.getAb0604());
		// The row's adapter position equals the data size, one past its index, because the list
		// holds one item ahead of its data rows.
		int at = rows(rv).size();
		rv.scrollToPosition(at);
		// findViewByPosition returns null until the row is laid out, so the test waits for it
		// before reading its like count.
		until(() -> rv.getLayoutManager().findViewByPosition(at) != null);
		TextView zan = rv.getLayoutManager().findViewByPosition(at).findViewById(R.id.zan);
		zan.performClick();
		until(() -> "1".equals(zan.getText().toString()));
		// The server's copy of the comments, asked for as this customer, must show both the count
		// and this customer's own like on the last entry.
		com.alibaba.fastjson.JSONArray held = xhr("http://api.example:8686/zhhn/searchnewscommentsnew.action?ab0101=10051&customerid=" + me)
				.getJSONArray("root");
		assertEquals("1", held.getJSONObject(held.size() - 1).getString("like_count"));
		assertEquals("1", held.getJSONObject(held.size() - 1).getString("islike"));
		// answer it
		tap(rv, at);
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(texts(box.getWindow().getDecorView()).contains("回复: 摄影爱好者"));
		((TextView) box.findViewById(R.id.input_comment)).setText("同去赏花");
		box.findViewById(R.id.btn_publish_comment).performClick();
		// The reply is attached in place to the same CommentItem object, as its first child
		// comment.
		until(() -> theirs.getChildComments() != null && !theirs.getChildComments().isEmpty());
		assertEquals("同去赏花", theirs.getChildComments().get(0).getAb0604());
		rv.scrollToPosition(at);
		// The reply line names the replier by account number, followed by 回复 and the author's
		// name.
		until(() -> texts(rv).contains("13910010025 回复 摄影爱好者"));
	}

	/**
	 * The live report's item is built by hand with newstype piclivenew and passed in the same way
	 * a list passes it.
	 */
	@Test
	public void followPictureTextLive() {
		String me = signedIn("13910010026");
		HomeClickEventModule item = new HomeClickEventModule();
		item.setNewsid("10062");
		item.setNewstype("piclivenew");
		item.setSubject_sign("1001");
		item.setAb0102("图文直播：衡南半程马拉松");
		ActTuWenMain t = start(ActTuWenMain.class, new Intent().putExtra("newsItem", item));
		until(() -> t.findViewById(R.id.viewpager) != null);
		ViewPager pager = t.findViewById(R.id.viewpager);
		// The first pager page holds the report's posts, four of them here.
		until(() -> rows(page(pager, 0)).size() == 4);
		assertEquals("图文直播：衡南半程马拉松", text(t, R.id.tv_title));
		RecyclerView posts = page(pager, 0);
		assertTrue(texts(posts).containsAll(List.of("09:12", "男子组冠军冲线，成绩1小时08分。")));
		// a picture opens the picture pager
		posts.getLayoutManager().findViewByPosition(0).findViewById(R.id.image_view).performClick();
		// Robolectric only records the start, so the viewer is started by hand from the recorded
		// intent.
		Intent pictures = shadowOf(t).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(List.of("http://media.example:8686/img/banner.png"), pictures.getStringArrayListExtra("image_urls"));
		ImagePagerActivity viewer = start(ImagePagerActivity.class, pictures);
		until(() -> viewer.findViewById(R.id.save_img) != null && viewer.findViewById(R.id.save_img).isShown());
		// The report has a single picture, so the counter reads 1/1.
		assertEquals(List.of("保存", "1/1"), texts(viewer.getWindow().getDecorView()));
		// the comments tab: none yet, then mine
		((TabLayout) t.findViewById(R.id.tabs)).getTabAt(1).select();
		RecyclerView comments = page(pager, 1);
		until(() -> texts(comments).contains("暂无评论"));
		// The comment bar stays visible on the comments tab so the bar can be touched to write.
		assertEquals(View.VISIBLE, t.findViewById(R.id.comment_layout).getVisibility());
		touch(t.findViewById(R.id.tv_comment));
		Dialog box = ShadowDialog.getLatestDialog();
		((TextView) box.findViewById(R.id.input_comment)).setText("加油！");
		box.findViewById(R.id.btn_publish_comment).performClick();
		until(() -> texts(comments).contains("加油！"));
		// and the report kept among my favourites
		t.findViewById(R.id.web_iv_shoucang).performClick();
		until(() -> "收藏成功".equals(toast()));
		assertTrue(CheckFavorites.getInstance(t, "10062", me).get(0).getSuccess());
	}
}
