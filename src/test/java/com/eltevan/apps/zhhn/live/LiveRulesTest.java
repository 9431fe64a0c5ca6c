/*
 * Tests the rules and error paths of the live screens. A TV channel whose stream the player cannot
 * open shows a source error. Chat and lottery send a guest to login, and a chat-off flag from the
 * server disables input. The chat box checks its input, and a second entry of the same account
 * elsewhere logs this one out. The apply form and the start dialog of one's own stream validate
 * their fields. Tests borrow click, showIntent, lotteryHead and Viewer from LiveJobsTest and
 * openMyLive from LiveStreamJobsTest, and read results from toasts, dialog texts and the next
 * started activity.
 */
package com.eltevan.apps.zhhn.live;

import static com.eltevan.apps.zhhn.live.LiveJobsTest.click;
import static com.eltevan.apps.zhhn.live.LiveJobsTest.showIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.ActLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;

/** Rules and error paths of the live jobs: player failure, chat gates and checks, the forms of my own stream. */
public class LiveRulesTest extends AppTest {

	/**
	 * Takes the next started intent off the queue and gives its class name, or null if nothing was
	 * started. Because it takes the intent off, each call after a click sees only what that click
	 * started.
	 */
	private static String next(android.app.Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void tvChannelThePlayerCannotOpenShowsSourceError() {
		// the intent LiveRadioFragment builds; no stream is registered for the player
		ActLiveDetail detail = start(ActLiveDetail.class, new Intent().putExtra("programeID", "7002").putExtra("liveType", "0")
				.putExtra("mainTitle", "衡南公共频道").putExtra("type", "video"));
		// The error layout appears only once the player has failed, so the test waits for it
		// instead of checking straight after the activity starts.
		until(() -> detail.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		assertEquals("视频源错误", text(detail, R.id.error_text));
	}

	@Test
	public void chatAndLotteryAskForLoginAndChatOffRefusesInput() {
		// No sign-in comes first, so both the send button and the lottery head are expected to
		// start the login screen.
		ActOHuoLiveDetail show = start(ActOHuoLiveDetail.class, showIntent("7201", "1001"));
		show.findViewById(R.id.bt_sendtanmu).performClick();
		assertEquals(ActLogin.class.getName(), next(show));
		LiveJobsTest.lotteryHead(show).performClick();
		// The first start was already taken by next, so this assertion checks the lottery's own
		// start.
		assertEquals(ActLogin.class.getName(), next(show));
		// 7203 has chat off (ismessage 1002 at the server, whatever the intent says)
		ActOHuoLiveDetail off = start(ActOHuoLiveDetail.class, showIntent("7203", "1001"));
		ListView chat = off.findViewById(R.id.lv_chat);
		// The chat-off notice arrives in the chat list; only after it shows is the disabled input
		// checked.
		until(() -> texts(chat).contains("本频道不允许吐槽"));
		assertFalse(off.findViewById(R.id.tanmu_et).isEnabled());
	}

	@Test
	public void chatInputChecksAndSecondLoginElsewhere() throws Exception {
		// The returned customer id goes into the second viewer's join message below, so the server
		// sees the same account entering twice.
		String customer = signedIn("13900390001");
		ActOHuoLiveDetail show = start(ActOHuoLiveDetail.class, showIntent("7204", "1001"));
		ListView chat = show.findViewById(R.id.lv_chat);
		// Waiting for this user's own entry line makes sure the room is joined before input is
		// tested.
		until(() -> texts(chat).contains("13900390001进入频道了"));
		EditText input = show.findViewById(R.id.tanmu_et);
		// An empty input is rejected with a toast before anything is sent.
		show.findViewById(R.id.bt_sendtanmu).performClick();
		assertEquals("请输入内容", toast());
		// typing the 76th character: it is cut off
		input.setText(new String(new char[75]).replace('\0', '好'));
		// The cursor goes to the end of the 75 characters, so the appended one is typed as a 76th.
		// The toast and a length still at 75 show it was dropped.
		input.setSelection(75);
		input.getText().append("好");
		assertEquals("输入字数不能超过75个字符", toast());
		assertEquals(75, input.getText().length());
		// the same account comes into the room elsewhere: this one is logged out
		LiveJobsTest.Viewer elsewhere = new LiveJobsTest.Viewer("7204");
		// The finally block closes the viewer's socket even when the wait for the notice fails.
		try {
			// Message type "3" with this account's customerid and name is a room entry, and it is
			// what makes the app show the logout dialog.
			elsewhere.say("3", "{\"customerid\":\"" + customer + "\",\"username\":\"13900390001\",\"usergrade\":\"1\"}");
			until(() -> ShadowDialog.getLatestDialog() != null
					&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下线通知"));
		} finally {
			elsewhere.closeBlocking();
		}
		// Being logged out clears the stored login flag.
		assertFalse(ActApplication.getInstance().getPrefBoolean("prefLogin"));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录");
		// Lets the button's work run before the started activity is read.
		idle();
		assertEquals(ActLogin.class.getName(), next(show));
	}

	@Test
	public void myStreamNeedsLoginAndItsFormsCheckTheirInput() {
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		LiveStreamJobsTest.openMyLive(main);
		// peek leaves the intent queued, so next can still take and check it.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(ActLogin.class.getName(), next(main));

		// The account is not approved for live, but the form is started directly, so approval does
		// not matter here.
		signedIn("13900390002");
		ActApplyLivingConfirm apply = start(ActApplyLivingConfirm.class, new Intent());
		String[] fields = {"请填写真实姓名", "请填写电话号码", "请填写单位名称"};
		int[] ids = {R.id.met_name, R.id.met_telphone, R.id.met_company};
		// Each pass submits with the remaining fields empty and expects the toast for the first
		// empty one, then fills that field. Pass 0 gets the name toast, pass 1 (name filled) the
		// phone toast, pass 2 the company toast.
		for (int i = 0; i < ids.length; i++) {
			click(apply.getWindow().getDecorView(), "提交申请");
			assertEquals(fields[i], toast());
			((EditText) apply.findViewById(ids[i])).setText("x");
		}

		// without the microphone and camera the streaming screen says so
		ActLivngCollectMain live = start(ActLivngCollectMain.class, new Intent());
		// Opening the streaming screen before the permissions are granted gives the
		// recording-permission toast.
		assertEquals("找不到录音权限，请检查是否开启录音权限", toast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// With permissions granted, the chat toggle still refuses until a broadcast is running.
		live.findViewById(R.id.tmopen).performClick();
		assertEquals("请先开始直播", toast());
		live.findViewById(R.id.startLive).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_title) != null);
		Dialog form = ShadowDialog.getLatestDialog();
		EditText title = form.findViewById(R.id.et_title);
		EditText profile = form.findViewById(R.id.et_profile);
		// Each row is a field, a value and the expected toast; a null field means tap that
		// category label, and a null toast means no submit. The 24-character title passes the
		// first check, so the profile and category are asked for next. The title length is only
		// rejected after a category is picked, and a 151-character profile is then too long.
		Object[][] steps = {{title, "", "请输入直播标题"}, {title, "二十四个字二十四个字二十四个字二十四个字二十四个", "请输入直播简介"},
				{profile, "简介", "请选择直播分类"}, {null, "讲座", "直播标题过长"}, {title, "健康讲座", null},
				{profile, new String(new char[151]).replace('\0', '讲'), "直播简介过长"}};
		for (Object[] step : steps) {
			if (step[0] == null) {
				click(form.findViewById(R.id.gclass_symbal), (String) step[1]);
			} else {
				((EditText) step[0]).setText((String) step[1]);
			}
			// The shorter title is only set, not submitted, so the next submit tests the profile
			// length alone.
			if (step[2] != null) {
				form.findViewById(R.id.bt_confirm).performClick();
				assertEquals(step[2], toast());
			}
		}
		// leaving asks first
		live.onBackPressed();
		// Back on a streaming screen opens a confirmation dialog instead of leaving at once.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定退出直播？"));
	}
}
