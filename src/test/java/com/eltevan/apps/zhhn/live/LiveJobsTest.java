/*
 * Drives the live tab, the radio service, the shows and the show detail's chat and lottery under
 * Robolectric. Live screens are reached through the main screen's live tab, and the show detail is
 * started straight from showIntent. Media URLs are made playable through ShadowMediaPlayer before
 * a screen starts, and a real WebSocket client joins the show's chat room. The view helpers all,
 * click, liveList, popup and lotteryHead find views by type, text or id, because pager pages and
 * list rows have no fixed place.
 */
package com.eltevan.apps.zhhn.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddCustomer;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyVideoView;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;

import io.vov.vitamio.widget.VideoView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ReplacementServer;

/** Live TV, radio, shows, bullet comments and chat, the live lottery. */
public class LiveJobsTest extends AppTest {

	/**
	 * Registers a 60000 ms stream with a 10 ms preparation delay; a player given a URL that was
	 * never registered cannot prepare.
	 */
	static void playable(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
	}

	/** The views of that type under root, in layout order. */
	@SuppressWarnings("unchecked")
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		// The root is included when it matches, then its children depth-first, which yields layout
		// order.
		if (type.isInstance(root)) {
			out.add((T) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** Registers that phone at the server and logs it in as ActLogin does after a successful ChkLogin; its customer id. */

	/** Taps the view showing that text (or the part around it that takes the tap). */
	static void click(View root, String text) {
		for (View v : all(root, TextView.class)) {
			if (text.equals(((TextView) v).getText().toString())) {
				// Climbs from the text to its nearest clickable ancestor; if none is clickable, it
				// stops at the top View and taps that.
				while (!v.isClickable() && v.getParent() instanceof View) {
					v = (View) v.getParent();
				}
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	/** The live tab of the main screen, once its list with that first entry is filled. */
	ListView liveList(ActMainActivity main, String tab, String first) {
		main.findViewById(R.id.rbLiving).performClick();
		View pager = main.findViewById(R.id.pager);
		until(() -> texts(main.findViewById(R.id.tabs)).contains(tab));
		click(main.findViewById(R.id.tabs), tab);
		// The pager can hold lists from several tabs, so the wait and the pick both take the list
		// whose first text is the expected first entry.
		until(() -> all(pager, ListView.class).stream().anyMatch(l -> l.getChildCount() > 0 && texts(l).get(0).equals(first)));
		return all(pager, ListView.class).stream().filter(l -> l.getChildCount() > 0 && texts(l).get(0).equals(first)).findFirst().get();
	}

	@Test
	public void watchTvChannel() {
		playable("http://media.example:8686/live/hntv1.m3u8");
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		ListView list = liveList(main, "电视直播", "衡南新闻综合频道");
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActLiveDetail detail = follow(main, ActLiveDetail.class);
		VideoView video = detail.findViewById(R.id.surface_view);
		// Besides playing, the screen shows its mobile-data warning toast, since the test device
		// is not on WiFi.
		until(() -> video.isPlaying() && "当前为非WiFi网络，播放将使用移动数据流量".equals(toast()));
		WebView page = all(detail.findViewById(R.id.ll_web), WebView.class).get(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("衡南新闻联播"));
	}

	@Test
	public void listenToRadioInBackground() {
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is collected, so the one the radio service builds
		// can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		playable("http://media.example:8686/live/hnfm968.mp3");
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		ListView list = liveList(main, "电台直播", "衡南人民广播电台 FM96.8");
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActLiveRadio radio = follow(main, ActLiveRadio.class);
		until(() -> shadowOf(radio).peekNextStartedService() != null);
		// The started service does not run by itself here, so the test builds BroadcastService
		// with the captured intent and delivers it with flags 0 and start id 1.
		Intent play = shadowOf(radio).getNextStartedService();
		assertEquals("play", play.getStringExtra("play"));
		ServiceController<BroadcastService> service = Robolectric.buildService(BroadcastService.class, play).create().startCommand(0, 1);
		until(() -> !players.isEmpty() && players.get(0).isPlaying() && radio.findViewById(R.id.iv_play_radio).getVisibility() == View.GONE);
		NotificationManager nm = (NotificationManager) radio.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(1);
		// Notification 1 carries the ongoing flag, so it stays while the radio plays.
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("衡南人民广播电台 FM96.8", text(radio, R.id.tv_title));
		// home key: the screen goes to the back, the radio plays on; the notification pauses it
		radio.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		assertTrue(shadowOf(radio).isTaskMovedToBack());
		assertTrue(players.get(0).isPlaying());
		// FLAG_NO_CREATE returns only the pending intent the service already made for request code
		// 1 with this action and category; delivering its saved intent as start id 2 pauses the
		// player.
		PendingIntent pause = PendingIntent.getService(radio, 1, new Intent(radio, BroadcastService.class).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_NO_CREATE);
		service.withIntent(shadowOf(pause).getSavedIntent()).startCommand(0, 2);
		idle();
		assertTrue(!players.get(0).isPlaying());
		assertEquals(View.VISIBLE, radio.findViewById(R.id.iv_play_radio).getVisibility());
		service.destroy();
		// Destroying the service removes notification 1.
		assertEquals(null, shadowOf(nm).getNotification(1));
	}

	@Test
	public void browseShows() {
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		main.findViewById(R.id.rbLiving).performClick();
		View tabs = main.findViewById(R.id.tabs);
		until(() -> texts(tabs).contains("明星直播"));
		click(tabs, "明星直播");
		View categories = main.findViewById(R.id.mLiveRadioGroup_content);
		until(() -> categories != null && texts(categories).equals(List.of("活动", "讲座", "体育")));
		View shows = main.findViewById(R.id.mLiveViewPager);
		until(() -> texts(shows).contains("油菜花节开幕式"));
		click(categories, "体育");
		// Tapping the third category, 体育, moves the shows pager to item index 2.
		assertEquals(2, ((ViewPager) shows).getCurrentItem());
		until(() -> all(shows, ListView.class).stream().anyMatch(l -> texts(l).equals(List.of("看过415", "乡村篮球赛决赛"))));
		ListView sports = all(shows, ListView.class).stream().filter(l -> texts(l).contains("乡村篮球赛决赛")).findFirst().get();
		// The tap goes to the row's picture iv_content, which opens the show detail for id 7204.
		sports.getChildAt(0).findViewById(R.id.iv_content).performClick();
		Intent show = shadowOf(main).getNextStartedActivity();
		assertEquals(ActOHuoLiveDetail.class.getName(), show.getComponent().getClassName());
		assertEquals("7204", show.getStringExtra("news_id"));
	}

	/** Another viewer of the show: a plain WebSocket client in the show's chat room. */
	static class Viewer extends WebSocketClient {
		/**
		 * A copy-on-write list, because onMessage runs on the client's socket thread while the
		 * test reads on the main thread.
		 */
		final List<String> frames = new CopyOnWriteArrayList<>();

		Viewer(String show) throws Exception {
			super(new URI("ws://danmu.example:10082/zhhn_dm/chat/" + show));
			// connectBlocking returns once the handshake is done, so say can be used as soon as
			// the constructor returns.
			connectBlocking();
		}

		void say(String type, String body) {
			// body is put in unescaped as the msgbody object, so it must itself be valid JSON.
			send("{\"msgtype\":\"" + type + "\",\"priority\":\"1\",\"msgbody\":" + body + "}");
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onMessage(String message) {
			frames.add(message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}

	@Test
	public void watchShowWithChat() throws Exception {
		signedIn("13900320001");
		playable("rtmp://media.example:8686/live/show7201");
		ActOHuoLiveDetail show = start(ActOHuoLiveDetail.class, showIntent("7201", "1001"));
		MyVideoView video = show.findViewById(R.id.live_yohuo_surface_view);
		until(video::isPlaying);
		ListView chat = show.findViewById(R.id.lv_chat);
		until(() -> texts(chat).contains("13900320001进入频道了"));
		Viewer other = new Viewer("7201");
		try {
			// Message type 3 announces a viewer entering; type 1 below carries a chat message.
			other.say("3", "{\"customerid\":\"20179999\",\"username\":\"邻居\",\"usergrade\":\"1\"}");
			// the online count shows on the tab 主播
			until(() -> texts(chat).contains("邻居进入频道了") && all(show.findViewById(R.id.indicator_pager), TextView.class).stream()
					.anyMatch(t -> t.getId() == R.id.yohuo_count && t.getText().toString().equals("2")));
			other.say("1", "{\"customerid\":\"20179999\",\"username\":\"邻居\",\"msgcodetype\":\"1\",\"message\":\"开幕式真热闹\"}");
			until(() -> texts(chat).contains("开幕式真热闹"));
			((EditText) show.findViewById(R.id.tanmu_et)).setText("油菜花开了");
			show.findViewById(R.id.bt_sendtanmu).performClick();
			// The sent text must show in the chat and also reach the other viewer Base64-encoded
			// from its UTF-8 bytes.
			until(() -> texts(chat).contains("油菜花开了") && other.frames.stream().anyMatch(f -> f.contains(
					Base64.getEncoder().encodeToString("油菜花开了".getBytes(StandardCharsets.UTF_8)))));
		} finally {
			// Closing in finally shuts the socket even when one of the waits fails.
			other.closeBlocking();
		}
	}

	static Intent showIntent(String id, String ismessage) {
		return new Intent().putExtra("news_id", id).putExtra("img", "http://media.example:8686/img/live.png?h=200&w=200").putExtra("ismessage", ismessage);
	}

	/** What the popup last shown holds. */
	static List<String> popup() {
		return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	/** The chat tab's lottery picture, once the show's lottery rules have come. */
	static View lotteryHead(ActOHuoLiveDetail show) {
		View pager = show.findViewById(R.id.indicator_pager);
		// isShown is needed because the pager holds several pages, and only the head picture whose
		// whole parent chain is visible counts.
		until(() -> all(pager, ImageView.class).stream().anyMatch(v -> v.getId() == R.id.img_live_head && v.isShown()));
		return all(pager, ImageView.class).stream().filter(v -> v.getId() == R.id.img_live_head && v.isShown()).findFirst().get();
	}

	@Test
	public void drawPrizeInLiveLottery() {
		signedIn("13900330001");
		ActOHuoLiveDetail show = start(ActOHuoLiveDetail.class, showIntent("7201", "1001"));
		View head = lotteryHead(show);
		head.performClick();
		assertTrue(popup().toString(), popup().contains("直播抽奖活动已经开始啦!!\n您共有 1 次抽奖机会!\n分享即可获得 1 次额外抽奖机会"));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开始抽奖");
		until(() -> popup().contains("20智慧豆"));
		// After the 20-point prize, the stored points preference reads 120.
		assertEquals("120", ActApplication.getInstance().getPrefString("jifen"));
		// the one chance is used up: the lottery now shows as ended
		head.performClick();
		// The single chance has been used, so tapping the head picture again shows the lottery as
		// ended.
		assertTrue(popup().toString(), popup().contains("抽奖已结束"));
	}
}
