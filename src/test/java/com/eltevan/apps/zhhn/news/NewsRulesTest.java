/*
 * Rule checks for the news screens. Each test drives one gate or limit and asserts the toast, the
 * next started screen or the server count that it leads to. expectToast, send and nextIs wrap the
 * three checks used throughout: a toast awaited after earlier ones are cleared, a comment sent
 * after a one-second pause, and the class of the next activity the shadow recorded. Network and
 * location state are set through Robolectric shadows, so each test changes only what its rule
 * needs.
 */
package com.eltevan.apps.zhhn.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.ChkLogin;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the news jobs rest on: comment checks, login gates, tipping limits, navigation without
 * a location, list paging ends and offline loading, a video that can't play.
 */
public class NewsRulesTest extends NewsSteps {

	/** Runs the step and waits for the toast it shows. */
	static void expectToast(String text, Runnable step) {
		// The reset comes first, so a matching toast left over from an earlier step cannot end the
		// wait at once.
		ShadowToast.reset();
		step.run();
		until(() -> text.equals(toast()));
	}

	/** Types the text (a second or so: the send button takes one click a second) and sends it. */
	static void send(Dialog box, String text) {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			// The interruption is rethrown unchecked so that send can run inside a Runnable.
			throw new IllegalStateException(e);
		}
		((TextView) box.findViewById(R.id.input_comment)).setText(text);
		box.findViewById(R.id.btn_publish_comment).performClick();
	}

	static void nextIs(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// When nothing was started the value compared is null, so the assertion reports the
		// expected name against null instead of throwing.
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
	}

	/**
	 * Logged out, the comment bar leads to login. Logged in, the sends are checked in order: blank
	 * text, a first comment, the same text again, a new text, and a third in quick succession.
	 */
	@Test
	public void commentChecks() {
		ActNewsWebDetail a = openArticle("10003", "衡南县春耕备耕工作全面展开");
		pageLoads(a);
		touch(a.findViewById(R.id.tv_comment));
		nextIs(a, ActLogin.class);
		String me = signedIn("13910010101");
		touch(a.findViewById(R.id.tv_comment));
		Dialog box = ShadowDialog.getLatestDialog();
		// Text made only of spaces is refused as empty.
		expectToast("请输入有效内容", () -> send(box, "  "));
		expectToast("操作成功", () -> send(box, "春耕正当时"));
		expectToast("抱歉，短时间内不能连续评论相同内容", () -> send(box, "春耕正当时"));
		expectToast("操作成功", () -> send(box, "农机下田了"));
		// Even with send's pause, a third comment right after two others is refused for pace.
		expectToast("您说话太快了，请休息一会儿", () -> send(box, "又是一年春"));
		// A total of 2 confirms that the three refused sends stored nothing.
		assertEquals(2, xhr("http://api.example:8686/zhhn/SearchNewsComments.action?ab0101=10003").getIntValue("total"));
		// no answer to one's own comment
		expectToast("抱歉，不支持自言自语", () -> ((ActNewsWebDetail.GetSunCommentId) bridge(a, "getsuncommentid"))
				.onSubComment("30102", me, "30102", me, "200", "240", "0"));
		// a news closed to comments
		ActNewsWebDetail closed = openArticle("10092", "衡南非遗巡礼");
		pageLoads(closed);
		// Article 10092 is closed to comments: its bar shows the closed text and cannot be
		// pressed.
		TextView bar = closed.findViewById(R.id.tv_comment);
		assertEquals("本条新闻暂不支持评论", bar.getText().toString());
		assertFalse(bar.isEnabled());
	}

	/**
	 * Logged out, favourite and tip both lead to login. Logged in, the tip amount is checked at
	 * zero and above the balance, the recharge link is followed, and then a balance spent on the
	 * server is tested.
	 */
	@Test
	public void favouriteAndTipGates() {
		ActNewsWebDetail a = openArticle("10021", "车江镇新建文化广场开放");
		pageLoads(a);
		a.findViewById(R.id.web_iv_shoucang).performClick();
		nextIs(a, ActLogin.class);
		ActNewsWebDetail.GetReward tip = bridge(a, "getreward");
		tip.onClickShangBtn();
		nextIs(a, ActLogin.class);
		signedIn("13910010102");
		tip.onClickShangBtn();
		idle();
		Dialog pop = ShadowDialog.getLatestDialog();
		TextView amount = pop.findViewById(R.id.user_defined);
		// Zero is refused before anything is sent.
		amount.setText("0");
		expectToast("请输入大于0的智慧豆值", () -> pop.findViewById(R.id.bt_reward).performClick());
		// 101 is above the account's balance, so the tip is refused with the not-enough-credits
		// toast.
		amount.setText("101");
		expectToast("打赏失败，智慧豆余额不足", () -> pop.findViewById(R.id.bt_reward).performClick());
		pop.findViewById(R.id.tv_recharge).performClick();
		nextIs(a, ActPayActivity.class);
		// the server holds the credits: what the app still counts is refused there once spent
		tip.onClickShangBtn();
		idle();
		Dialog again = ShadowDialog.getLatestDialog();
		((TextView) again.findViewById(R.id.user_defined)).setText("96");
		// 96 is accepted and taken from the server balance.
		expectToast("打赏成功", () -> again.findViewById(R.id.bt_reward).performClick());
		tip.onClickShangBtn();
		idle();
		// The next tip is refused because the server balance is now too low. The balance of 4
		// shows that the refusal took nothing.
		expectToast("打赏失败，智慧豆余额不足", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_reward).performClick());
		assertEquals("4", ChkLogin.getInstance(a, "13910010102", "secret12").get(0).getPoint());
		// an article without tipping
		ActNewsWebDetail plain = openArticle("10001", "衡南县召开2025年经济工作会议");
		pageLoads(plain);
		// Article 10001 has no tipping, so the bridge toasts instead of opening the pop-up.
		expectToast("这条新闻暂不支持打赏", () -> ((ActNewsWebDetail.GetReward) bridge(plain, "getreward")).onClickShangBtn());
	}

	@Test
	public void articleLinksAndLeaving() {
		// comefrom "start" marks the screen as opened from the splash page, which decides where
		// back leads.
		ActNewsWebDetail a = start(ActNewsWebDetail.class, article("10001", "衡南县召开2025年经济工作会议").putExtra("comefrom", "start"));
		android.webkit.WebViewClient client = shadowOf(web(a)).getWebViewClient();
		// The screen takes over a tel: link (true) and hands it on as an intent carrying the same
		// data.
		assertTrue(client.shouldOverrideUrlLoading(web(a), "tel:07348888888"));
		assertEquals("tel:07348888888", shadowOf(a).getNextStartedActivity().getDataString());
		// A download link is also taken over and handed to whatever handles ACTION_VIEW.
		assertTrue(client.shouldOverrideUrlLoading(web(a), "http://downloads.example:8686/app/zhhn.apk"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		// opened from the splash page, leaving goes on to the main screen
		a.onBackPressed();
		nextIs(a, ActMainActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void navigationNeedsALocation() {
		ActNewsWebDetail a = openArticle("10023", "衡南湘江大堤加固工程完工");
		pageLoads(a);
		// With no fix simulated, the bridge toasts and starts no screen.
		expectToast("没有定位", () -> ((ActNewsWebDetail.NaviBtn) bridge(a, "naviBtn")).onClickNaviBtn("112.70", "26.80"));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void newsListPagesToItsEndAndNotOffline() {
		ActMainActivity main = openNews();
		ViewPager pager = main.findViewById(R.id.mViewPager);
		// The first page has 10 rows, so position 10 is the row after them, where more rows are
		// asked for.
		until(() -> rows(page(pager, 0)).size() == 10);
		RecyclerView list = page(pager, 0);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored after the offline step.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Scrolling to position 10 with no active network fails to load more and leaves the retry
		// text in that row.
		expectToast("当前网络不可用", () -> list.scrollToPosition(10));
		assertTrue(texts(list).contains("加载失败，点击重试"));
		shadowOf(cm).setActiveNetworkInfo(online);
		// Clicking the failed row at position 10 retries once the network is back. Twelve rows
		// means the second page added 2, and the end text follows.
		list.getLayoutManager().findViewByPosition(10).performClick();
		until(() -> rows(list).size() == 12);
		list.scrollToPosition(12);
		until(() -> texts(list).contains("没有更多了"));
	}

	@Test
	public void offlineChannelsShowTheirOwnLastNews() {
		ViewPager online = openNews().findViewById(R.id.mViewPager);
		// 要闻 and 本地 load side by side, each kept under its own channel
		until(() -> rows(page(online, 0)).size() == 10 && rows(page(online, 1)).size() == 4);
		offline();
		ViewPager cached = openNews().findViewById(R.id.mViewPager);
		// The test waits for any rows, then asserts exact counts. 10 and 4 show that each channel
		// got its own list back rather than one channel's list in both.
		until(() -> rows(page(cached, 0)).size() > 0 && rows(page(cached, 1)).size() > 0);
		assertEquals(10, rows(page(cached, 0)).size());
		assertEquals(4, rows(page(cached, 1)).size());
	}

	@Test
	public void videoThatCannotPlayGivesWayToTheNext() {
		// Unlike the tests that play, this test registers no clip with video(), and the screen
		// shows its error text.
		ActNewsVideo v = openVideo(1);
		until(() -> "资源不存在，加载下一个视频".equals(text(v, R.id.error_text)) && v.findViewById(R.id.error_layout).isShown());
		RecyclerView rv = v.findViewById(R.id.rv_list);
		// The next video's title then appears in the list.
		until(() -> texts(rv).contains("衡南美食：一碗鱼粉"));
		// liking and tipping wait for a login
		v.findViewById(R.id.dashang_img).performClick();
		nextIs(v, ActLogin.class);
	}
}
