/*
 * Drives the news screens end to end. It covers channel tabs with paging, the channel editor popup
 * and its stored result, and an article web page with its JavaScript bridges and comments. It also
 * covers posting a comment and a reply, favouriting, sharing, the font size, a topic page and a
 * life list. Screens are reached through helpers from NewsSteps and AppTest. Results are read from
 * view texts, the last javascript or page url the article loaded (lastJs), server data, toasts,
 * started intents and activity results. pageLoads gives the article's JSON, from which content and
 * comments are read.
 */
package com.eltevan.apps.zhhn.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.CheckFavorites;
import com.eltevan.apps.zhhn.api.SearchNewsComments;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.emoji.KJChatKeyboard;
import com.eltevan.apps.zhhn.life.ActLifeList;
import com.eltevan.apps.zhhn.news.special.ActSpecoalNewsListById;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.frament.news.channel.ChannelManage;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * News by channel, my channels, an article with its comments, a comment
 * or reply, favourites, sharing, the font size, a topic and a life list.
 */
public class NewsJobsTest extends NewsSteps {

	@Test
	public void browseNewsByChannel() {
		ActMainActivity main = openNews();
		LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content);
		assertEquals(List.of("要闻", "本地", "民生", "视频"), texts(tabs));
		ViewPager pager = main.findViewById(R.id.mViewPager);
		// The first channel's page holds 10 rows; the test waits for them before reading.
		until(() -> rows(page(pager, 0)).size() == 10);
		RecyclerView first = page(pager, 0);
		assertEquals("衡南县召开2025年经济工作会议", texts(first).get(0));
		// the end of the list asks for the page after the last row's cursor
		first.scrollToPosition(10);
		until(() -> rows(first).size() == 12);
		first.scrollToPosition(12);
		until(() -> texts(first).contains("衡南县入选省级农业现代化示范区"));
		// another channel, then a tap opens the article
		tabs.getChildAt(1).performClick();
		// The second channel loads its own page of 4 rows.
		until(() -> rows(page(pager, 1)).size() == 4);
		assertEquals("车江镇新建文化广场开放", texts(page(pager, 1)).get(0));
		tap(page(pager, 1), 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActNewsWebDetail.class.getName(), next.getComponent().getClassName());
		// The article intent carries a HomeClickEventModule whose news id is that of the tapped
		// row.
		assertEquals("10021", ((com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule) next.getSerializableExtra("newsItem")).getNewsid());
	}

	@Test
	public void editMyChannels() {
		ActMainActivity main = openNews();
		LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content);
		main.findViewById(R.id.btn_more_columns).performClick();
		idle();
		// The channel editor is a popup window rather than a dialog, so it is found as the last
		// view added to the window manager.
		ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
		View popup = wm.getViews().get(wm.getViews().size() - 1);
		assertEquals(List.of("政务", "专题"), texts(popup.findViewById(R.id.channel_other_grid)));
		((GridView) popup.findViewById(R.id.channel_other_grid)).performItemClick(null, 0, 0);
		popup.findViewById(R.id.channel_close).performClick();
		idle();
		assertEquals(List.of("要闻", "本地", "民生", "视频", "政务"), texts(tabs));
		tabs.getChildAt(4).performClick();
		ViewPager pager = main.findViewById(R.id.mViewPager);
		// The new fifth tab loads its own 3 rows.
		until(() -> rows(page(pager, 4)).size() == 3);
		assertEquals("县政府常务会议研究部署重点工作", texts(page(pager, 4)).get(0));
		// the news tab checks the server's channels again: my channels stay as edited
		main.findViewById(R.id.rbNews).performClick();
		// Idles 100 times rather than waiting on a condition, giving chained work from the server
		// check a chance to run before the database is read.
		for (int i = 0; i < 100; i++) {
			idle();
		}
		List<String> mine = new ArrayList<>();
		// Reads the stored user channels from the database rather than the tabs, so the assertion
		// covers what is kept, not just what is shown.
		for (ChannelItem c : ChannelManage.getManage(ActApplication.getInstance().getSQLHelper()).getUserChannel()) {
			mine.add(c.getName());
		}
		assertEquals(List.of("要闻", "本地", "民生", "视频", "政务"), mine);
	}

	@Test
	public void readArticleWithComments() throws IOException {
		ActNewsWebDetail a = openArticle("10001", "衡南县召开2025年经济工作会议");
		// The page is the bundled asset, given the article id, an empty customerid because no one
		// is signed in, and download=0.
		assertEquals("file:///android_asset/h5/page.html?ab0101=10001&customerid=&download=0", lastJs(a));
		JSONObject d = pageLoads(a);
		assertEquals("<p>会议总结去年工作，部署今年经济发展重点任务。</p>", d.getString("ab0205"));
		assertTrue(d.getJSONArray("comments").toString().contains("\"ab0604\":\"希望今年多建几个公园。\""));
		// The comment count shown by the app equals the number of comments the page received.
		assertEquals(String.valueOf(d.getJSONArray("comments").size()), text(a, R.id.tv_commentnum));
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_iv_shoucang).getVisibility());
		assertEquals("输入评论", ((TextView) a.findViewById(R.id.tv_comment)).getHint().toString());
		// the page calls the app's bridges by these names, and defines what the app calls back
		String page = new String(a.getAssets().open("h5/page.html").readAllBytes(), StandardCharsets.UTF_8);
		// Matches every name.name( call in the page, for example getmykey.getKey(. When the first
		// name is a bridge of the activity, a public method of the second name marked
		// JavascriptInterface must exist on it. Names that are not bridges are skipped.
		java.util.regex.Matcher call = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\(").matcher(page);
		while (call.find()) {
			Object bridge = bridge(a, call.group(1));
			if (bridge != null) {
				boolean found = false;
				for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
					// Ors over all methods, so any one matching annotated method, among overloads
					// too, satisfies the call.
					found |= m.getName().equals(call.group(2)) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class);
				}
				assertTrue(call.group(), found);
			}
		}
		// These page functions are what the app calls back through javascript urls, so the page
		// must define each.
		for (String js : new String[] {"onRefreshComm", "onClickCommBtn", "setFontSize", "shangCallback", "refreshUserinfo"}) {
			assertTrue(js, page.contains("function " + js + "("));
		}
		// a page of another site, reached from the article, gets neither the key nor the user
		WebViewClient client = shadowOf(web(a)).getWebViewClient();
		// Starting a page from another site clears what the key and user bridges hand out: both
		// return empty strings.
		client.onPageStarted(web(a), "http://elsewhere.example/page.html", null);
		assertEquals("", ((ActNewsWebDetail.GetMyKey) bridge(a, "getmykey")).getKey());
		assertEquals("", ((ActNewsWebDetail.GetMyUser) bridge(a, "getmyuser")).getUserInfo("no"));
		// Going back to the bundled page brings the key back, so the check is made again at each
		// page start.
		client.onPageStarted(web(a), "file:///android_asset/h5/page.html?ab0101=10001&customerid=&download=0", null);
		assertTrue(((ActNewsWebDetail.GetMyKey) bridge(a, "getmykey")).getKey().contains("&key="));
	}

	@Test
	public void postCommentAndReply() {
		// The returned id is checked below as the reply's author.
		String me = signedIn("13910010018");
		ActNewsWebDetail a = openArticle("10002", "县委理论学习中心组开展专题学习");
		pageLoads(a);
		touch(a.findViewById(R.id.tv_comment));
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(texts(box.getWindow().getDecorView()).contains("我要评论"));
		((TextView) box.findViewById(R.id.input_comment)).setText("学习心得很实在");
		box.findViewById(R.id.btn_publish_comment).performClick();
		// After a successful post the app asks the page to reload its comments; the server then
		// lists the new comment first.
		until(() -> "操作成功".equals(toast()));
		assertEquals("javascript:onRefreshComm()", lastJs(a));
		SearchNewsComments held = SearchNewsComments.getInstance(a, "10002", "0");
		assertEquals("学习心得很实在", held.get(0).getcomment());
		// a comment box keeps its own field when another is made
		KJChatKeyboard first = LayoutInflater.from(a).inflate(R.layout.comment_layout, null).findViewById(R.id.chat_msg_input_box);
		LayoutInflater.from(a).inflate(R.layout.comment_layout, null);
		assertSame(first.findViewById(R.id.input_comment), first.getEditTextBox());
		// the page's 回复 on another's comment of 10001
		ActNewsWebDetail b = openArticle("10001", "衡南县召开2025年经济工作会议");
		JSONObject c = null;
		for (Object o : pageLoads(b).getJSONArray("comments")) {
			// Keeps the last comment written by that user name.
			c = "衡南老乡".equals(((JSONObject) o).getString("ab0602")) ? (JSONObject) o : c;
		}
		((ActNewsWebDetail.GetSunCommentId) bridge(b, "getsuncommentid")).onSubComment(c.getString("ab0601"), c.getString("ab0602"),
				c.getString("ab0601"), c.getString("ab0603"), "300", "340", "0");
		// The bridge is called as the page would, with the comment's id as both first and third
		// argument. Idling runs the pending work before the reply dialog is read.
		idle();
		Dialog reply = ShadowDialog.getLatestDialog();
		assertTrue(texts(reply.getWindow().getDecorView()).contains("回复：衡南老乡"));
		((TextView) reply.findViewById(R.id.input_comment)).setText("同感");
		reply.findViewById(R.id.btn_publish_comment).performClick();
		// The page is told to refresh the thread of comment 30002.
		until(() -> "javascript:onRefreshComm('30002')".equals(lastJs(b)));
		// Asks the server directly for the article's comments; the first one must be the reply,
		// tied to 30002 and written by the signed-in user.
		JSONObject answer = xhr("http://api.example:8686/zhhn/SearchNewsComments.action?ab0101=10001").getJSONArray("root").getJSONObject(0);
		assertEquals("同感", answer.getString("ab0604"));
		assertEquals("30002", answer.getString("parent_id"));
		assertEquals(me, answer.getString("ab0603"));
	}

	@Test
	public void favouriteAndRemove() {
		String customerid = signedIn("13910010019");
		ActNewsWebDetail a = openArticle("10004", "云集大桥扩建工程顺利合龙");
		pageLoads(a);
		a.findViewById(R.id.web_iv_shoucang).performClick();
		until(() -> "收藏成功".equals(toast()));
		// The server confirms the favourite, and the add icon gives way to the cancel icon;
		// removing swaps them back.
		assertTrue(CheckFavorites.getInstance(a, "10004", customerid).get(0).getSuccess());
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_iv_fav_cancel).getVisibility());
		a.findViewById(R.id.web_iv_fav_cancel).performClick();
		until(() -> "取消收藏成功".equals(toast()));
		assertFalse(CheckFavorites.getInstance(a, "10004", customerid).get(0).getSuccess());
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_iv_shoucang).getVisibility());
		// leaving tells the favourites list to drop the row
		a.onBackPressed();
		// Leaving returns RESULT_OK with the news id, so a favourites list can drop that row.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("10004", shadowOf(a).getResultIntent().getStringExtra("news_id"));
	}

	@Test
	public void shareArticle() {
		ActNewsWebDetail a = openArticle("10005", "全县优化营商环境推进会召开");
		pageLoads(a);
		a.findViewById(R.id.web_iv_sharp_news).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
		idle();
		// The share goes through a chooser, so the real send intent is its EXTRA_INTENT. Its text
		// is the summary, a space and the article link with download=1, and its subject is the
		// title plus a suffix.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推动政务服务“一网通办”。 http://news.example:8686/zhhn/news.html?ab0101=10005&download=1",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("全县优化营商环境推进会召开-智慧衡南", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// the page reads the share count back
		assertEquals(1, ((ActNewsWebDetail.GetShareCount) bridge(a, "getmysharecount")).getShareCount());
	}

	@Test
	public void changeFontSize() {
		ActNewsWebDetail a = openArticle("10006", "衡南县新增3所公办幼儿园");
		pageLoads(a);
		// The first tap opens the font-size panel and relabels the button; the second tap confirms
		// and restores the label.
		a.findViewById(R.id.tv_reg).performClick();
		assertEquals("确定", text(a, R.id.tv_reg));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_fontSize).getVisibility());
		SeekBar bar = a.findViewById(R.id.my_seekbar);
		// A user move to 480 maps to 'big', which the page is told at once.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 480, true);
		assertEquals("javascript:setFontSize('big')", lastJs(a));
		a.findViewById(R.id.tv_reg).performClick();
		assertEquals("A", text(a, R.id.tv_reg));
		// Confirming stores the chosen size in preferences.
		assertEquals("big", ActApplication.getInstance().getPrefString("setFontSize"));
		// the next article opens at that size
		ActNewsWebDetail b = openArticle("10007", "县人民医院新院区投入使用");
		pageLoads(b);
		assertEquals("javascript:setFontSize('big')", lastJs(b));
		// The stored 'big' is applied to the next article both in the page and by putting the bar
		// at 500, not at the 480 that was dragged.
		assertEquals(500, ((SeekBar) b.findViewById(R.id.my_seekbar)).getProgress());
	}

	@Test
	public void readTopic() {
		ActLifeList life = start(ActLifeList.class, new Intent().putExtra("type_code", "1400").putExtra("title", "专题")
				.putExtra("mytitle", "zhuanti").putExtra("news_defflag", "0"));
		ViewPager pager = (ViewPager) life.findViewById(R.id.mViewPager);
		// The topic list shows 2 rows; tapping the first opens the topic page.
		until(() -> rows(page(pager, 0)).size() == 2);
		tap(page(pager, 0), 0);
		ActSpecoalNewsListById topic = follow(life, ActSpecoalNewsListById.class);
		ListView groups = topic.findViewById(R.id.listview);
		until(() -> groups.getChildCount() > 2);
		stopBanners(topic.getWindow().getDecorView());
		assertEquals("乡村振兴在衡南", text(topic, R.id.tv_title));
		List<String> shown = texts(groups);
		// Each group name comes before its news and before the next group, and news of a further
		// group is shown too.
		assertTrue(shown.toString(), shown.indexOf("产业振兴") < shown.indexOf("茶市镇油茶产业喜获丰收")
				&& shown.indexOf("茶市镇油茶产业喜获丰收") < shown.indexOf("乡村风貌") && shown.contains("向阳镇举办乡村篮球赛"));
		// a news of a group opens its article
		ViewGroup news = (ViewGroup) groups.getChildAt(1).findViewById(R.id.act_specoal_news_item_lv);
		// The first news row inside the first group's list opens the article.
		news.getChildAt(0).performClick();
		Intent next = shadowOf(topic).getNextStartedActivity();
		assertEquals(ActNewsWebDetail.class.getName(), next.getComponent().getClassName());
		// a collapsed group's row, drawn again for an open group, shows the open group's icon
		ListAdapter each = ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter();
		// Drawables from one resource share a constant state, so comparing states tells which icon
		// a row shows. Row 0 is taken as the open-group icon.
		Object open = ((ImageView) each.getView(0, null, groups).findViewById(R.id.extend_ico)).getDrawable().getConstantState();
		groups.performItemClick(groups.getChildAt(2), 2, 2);
		View row = each.getView(1, null, groups);
		assertTrue(open != ((ImageView) row.findViewById(R.id.extend_ico)).getDrawable().getConstantState());
		// Reusing the collapsed row for position 0 must set the icon again, so it shows the open
		// icon and not the one left from the collapsed row.
		each.getView(0, row, groups);
		assertEquals(open, ((ImageView) row.findViewById(R.id.extend_ico)).getDrawable().getConstantState());
		// and the topic is shared with its link
		topic.findViewById(R.id.iv_comment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
		idle();
		Intent send = shadowOf(topic).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the topic's own link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://news.example:8686/zhhn/news.html?ab0101=10091&download=1"));
	}

	@Test
	public void browseLifeList() {
		ActLifeList life = start(ActLifeList.class, new Intent().putExtra("type_code", "1300").putExtra("title", "生活")
				.putExtra("news_defflag", "0"));
		LinearLayout tabs = (LinearLayout) life.findViewById(R.id.mRadioGroup_content);
		// The tabs come from the server, so the test waits until both are built.
		until(() -> tabs.getChildCount() == 2);
		assertEquals("生活", text(life, R.id.tv_title));
		assertEquals(List.of("美食", "出行"), texts(tabs));
		ViewPager pager = (ViewPager) life.findViewById(R.id.mViewPager);
		until(() -> rows(page(pager, 0)).size() == 3);
		assertEquals("衡南鱼粉的讲究", texts(page(pager, 0)).get(0));
		tabs.getChildAt(1).performClick();
		until(() -> rows(page(pager, 1)).size() == 3);
		assertEquals("清明假期出行提示", texts(page(pager, 1)).get(0));
		// A row in the second tab opens an article like a news row does.
		tap(page(pager, 1), 0);
		Intent next = shadowOf(life).getNextStartedActivity();
		assertEquals(ActNewsWebDetail.class.getName(), next.getComponent().getClassName());
	}
}
