/*
 * Robolectric tests that fill in the account forms and check the toast each check gives, in turn:
 * the login form, registration, password reset, password change, nickname edit and feedback. They
 * also check that taps on the Mine tab while logged out lead to the login screen, that a camera
 * shot is handed on to the crop screen, and that the message lists behave at their ends. Most form
 * tests reuse one screen for several submit calls. Each call sets only the fields it names, so
 * values typed earlier stay in place, and each assertion relies on the values left by the ones
 * before it.
 */
package com.eltevan.apps.zhhn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.widget.ClipImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The input checks, server refusals and login gates of the account jobs. */
public class AccountRulesTest extends AppTest {

	/** Types the values into the fields (id, text, id, text ...), clicks and waits for the toast it gives. */
	static String submit(Activity a, int button, Object... fields) {
		// Fields come in id and text pairs, so the loop steps by two. An odd count would fail on
		// fields[i + 1]. Ids arrive boxed and are cast back to Integer.
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// Clearing the toasts first makes the wait below need a toast raised by this click.
		// Without it, the toast left by the previous submit would end the wait at once.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		until(() -> toast() != null);
		return toast();
	}

	/**
	 * The sType "1" extra matches what a Mine-tab tap on ll_fav sends (checked in
	 * feedbackChecksAndLoginGates), so these tests get the same login form as that tap.
	 */
	private ActLogin loginScreen() {
		return start(ActLogin.class, new Intent().putExtra("fragment", true).putExtra("sType", "1"));
	}

	@Test
	public void loginAndRegisterChecks() {
		register("13800004302", "secret43", "");
		ActLogin login = loginScreen();
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With the active network set to null, the screen sees no connection. The saved
		// NetworkInfo is put back after one submit so that later submits reach the server.
		ShadowConnectivityManager network = shadowOf(cm);
		network.setActiveNetworkInfo(null);
		assertEquals("无网络", submit(login, R.id.btn_userlogin, R.id.met_id, "13800004302", R.id.met_password, "secret43"));
		network.setActiveNetworkInfo(online);
		// Only the id is cleared; the password "secret43" from the offline try is still in its
		// field, so the empty-id check is what must fire.
		assertEquals("请输入帐号", submit(login, R.id.btn_userlogin, R.id.met_id, ""));
		assertEquals("请输入密码", submit(login, R.id.btn_userlogin, R.id.met_id, "13800004302", R.id.met_password, ""));
		// The id "13800004302" from the line above stays in place. Only the password changes, so
		// this reaches the server with a wrong password for a registered number.
		assertEquals("用户名或密码错误", submit(login, R.id.btn_userlogin, R.id.met_password, "wrong43"));

		// tv_reg switches the same activity to the registration form, which has its own set of
		// fields.
		login.findViewById(R.id.tv_reg).performClick();
		int phone = R.id.met_phone_num, code = R.id.met_code, pw = R.id.met_reg_new_password, again = R.id.met_reg_one_new_password;
		assertEquals("请输入手机号码", submit(login, R.id.btn_reg_code, phone, ""));
		assertEquals("输入的手机号码有误,请重新输入", submit(login, R.id.btn_reg_code, phone, "1380000"));
		// The number is the one registered at the start of the test, which gives the
		// already-registered answer.
		assertEquals("该手机号码已注册", submit(login, R.id.btn_reg_code, phone, "13800004302"));
		// A number that was never registered is used from here on, so the code check is reached.
		assertEquals("请输入验证码", submit(login, R.id.btn_reg, phone, "13800004402", code, ""));
		assertEquals("请输入密码", submit(login, R.id.btn_reg, code, "123456", pw, ""));
		assertEquals("密码长度不能小于6位", submit(login, R.id.btn_reg, pw, "12345"));
		assertEquals("请输入确认密码", submit(login, R.id.btn_reg, pw, "123456", again, ""));
		assertEquals("两次输入的密码不一至，请重新输入", submit(login, R.id.btn_reg, again, "123457"));
		// With "123456" in both password fields, every field check passes, so the server's verdict
		// on the code "123456" is what comes back.
		assertEquals("验证码错误", submit(login, R.id.btn_reg, again, "123456"));
	}

	@Test
	public void passwordChecks() {
		register("13800004502", "secret45", "");
		ActLogin login = loginScreen();
		login.findViewById(R.id.tv_find_password).performClick();
		int phone = R.id.met_find_phone_num, code = R.id.met_find_code, pw = R.id.met_reset_new_password, again = R.id.met_reset_one_new_password;
		assertEquals("请输入手机号码", submit(login, R.id.btn_find_code, phone, ""));
		// This number was never registered, so the reset form refuses to send a code.
		assertEquals("该手机号码未注册", submit(login, R.id.btn_find_code, phone, "13800004599"));
		assertEquals("请输入验证码", submit(login, R.id.btn_find_password, phone, "13800004502", code, ""));
		assertEquals("请输入新密码", submit(login, R.id.btn_find_password, code, "123456", pw, ""));
		assertEquals("密码长度不能小于6位", submit(login, R.id.btn_find_password, pw, "12345"));
		assertEquals("请输入确认密码", submit(login, R.id.btn_find_password, pw, "123456", again, ""));
		assertEquals("两次输入的密码不一致，请重新输入", submit(login, R.id.btn_find_password, again, "123457"));
		assertEquals("验证码错误", submit(login, R.id.btn_find_password, again, "123456"));

		// A fresh login screen, so none of the reset form's typed values carry over into the
		// change form.
		ActLogin change = loginScreen();
		change.findViewById(R.id.btn_mod_password).performClick();
		assertEquals("两次输入的密码不一致，请重新输入", submit(change, R.id.btn_mod_ok, R.id.met_mode_phone_num, "13800004502",
				R.id.met_old_password, "secret45", R.id.met_new_password, "fresh45", R.id.met_one_new_password, "fresh46"));
		// The old password becomes wrong, and the confirm field now matches the new "fresh45", so
		// the mismatch check passes and the old-password check is reached.
		assertEquals("原密码错误", submit(change, R.id.btn_mod_ok, R.id.met_old_password, "wrong45", R.id.met_one_new_password, "fresh45"));
	}

	@Test
	public void nicknameChecks() {
		register("13800004802", "secret48", "");
		login("13800004802", "secret48");
		// Without the sType extra, and once logged in, this screen shows the profile edit form.
		ActLogin edit = start(ActLogin.class, new Intent().putExtra("fragment", true));
		int name = R.id.met_niname, save = R.id.tv_reg;
		assertEquals("还未编辑最新的用户信息噢", submit(edit, save));
		// A single space is reported as an empty nickname, not as a short one.
		assertEquals("昵称不能为空", submit(edit, save, name, " "));
		assertEquals("昵称长度不能小于4个字符", submit(edit, save, name, "ab1"));
		// Thirteen characters are rejected against a limit of 22, so each Chinese character counts
		// for more than one; at two each the total is 26.
		assertEquals("昵称长度不能大于22个字符", submit(edit, save, name, "衡南县城关镇新闻爱好者老王"));
		assertEquals("昵称只能由数字、字母、汉字组成，并且不能以数字开头", submit(edit, save, name, "衡南_老王"));
		// New and confirm passwords differ (fresh48 and fresh49), and this mismatch is what gets
		// reported.
		assertEquals("两次密码输入不一致", submit(edit, save, name, "13800004802",
				R.id.met_edit_new_password, "fresh48", R.id.met_edit_one_new_password, "fresh49"));
		// Matching five-character passwords pass the mismatch check and then fail the
		// six-character minimum.
		assertEquals("密码长度不能小于6位", submit(edit, save, R.id.met_edit_new_password, "fresh", R.id.met_edit_one_new_password, "fresh"));
	}

	@Test
	public void feedbackChecksAndLoginGates() {
		// No user is logged in yet, so each Mine-tab entry below first opens the login screen.
		ActMainActivity main = mine();
		main.findViewById(R.id.ll_fav).performClick();
		assertEquals("1", follow(main, ActLogin.class).getIntent().getStringExtra("sType"));
		main.findViewById(R.id.ll_user_feedback).performClick();
		ActFankui feedback = follow(main, ActFankui.class);
		// Sending feedback while logged out opens the login screen instead of sending.
		feedback.findViewById(R.id.tv_reg).performClick();
		follow(feedback, ActLogin.class);

		register("13800005702", "secret57", "");
		login("13800005702", "secret57");
		// The same feedback screen is used after logging in, so the login state is read at click
		// time, not when the screen opened.
		assertEquals("反馈意见不能为空", submit(feedback, R.id.tv_reg, R.id.et_contents, ""));
		assertEquals("请输入联系方式", submit(feedback, R.id.tv_reg, R.id.et_contents, "好", R.id.et_lianxi, ""));

		// a third-party sign-in whose phone was never bound counts as logged out
		ActApplication.getInstance().setPrefString("isbundle", "no");
		// A fresh Mine tab is needed so it reads the "isbundle" pref set above.
		assertEquals("立即登录", text(mine(), R.id.tv_name));
	}

	@Test
	public void cameraPictureGoesToTheCrop() throws Exception {
		register("13800004902", "secret49", "");
		login("13800004902", "secret49");
		// Write permission is granted before the picture dialog opens, so the camera choice goes
		// on to start the camera.
		shadowOf(ActApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActLogin edit = start(ActLogin.class, new Intent().putExtra("fragment", true));
		edit.findViewById(R.id.ll_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_personalInfo_openCamera).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its shot where the app asked it to
		try (FileOutputStream out = (FileOutputStream) edit.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(Files.readAllBytes(AccountJobsTest.picture(400, 300).toPath()));
		}
		// The result carries no data, so the crop step must read the picture from the EXTRA_OUTPUT
		// file written above.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
		// The crop screen's data points to a file that holds the 400 by 300 picture, so it is not
		// empty.
		assertTrue(new File(crop.getData().getPath()).length() > 0);
	}

	@Test
	public void messageListRules() throws Exception {
		register("13800005502", "secret55", "");
		login("13800005502", "secret55");
		ActPushList pushes = start(ActPushList.class, new Intent());
		// tv_reg turns on select mode. Deleting at once, with nothing checked, gives the "select
		// something" toast, and that expected text ends in a space.
		pushes.findViewById(R.id.tv_reg).performClick();
		assertEquals("请选择删除内容 ", submit(pushes, R.id.ll_clear));

		ActSystemMsg letters = start(ActSystemMsg.class, new Intent());
		ViewGroup list = letters.findViewById(R.id.rv_list);
		// This user starts with two letters. A refresh once everything is loaded gives the
		// all-loaded toast and adds no rows.
		until(() -> list.getChildCount() == 2);
		ShadowToast.reset();
		letters.onRefresh();
		until(() -> "已加载完毕".equals(toast()));
		assertEquals(2, list.getChildCount());

		// with every letter deleted, a pull asks for the first page again
		String none = signedIn("13800005503");
		// The server call is made directly for a second signed-in user, before that user's letter
		// screen opens.
		MineJobsTest.server("UpdateMyMessage.action?customerid=" + none + "&messagepushseq=-1&updatetype=3");
		ActSystemMsg empty = start(ActSystemMsg.class, new Intent());
		ViewGroup emptyList = empty.findViewById(R.id.rv_list);
		until(() -> texts(emptyList).contains("暂无数据"));
		SwipeRefreshLayout swipe = empty.findViewById(R.id.swipeLayout);
		// Refreshing is switched on first, as a real pull does, so the wait below checks that the
		// reload turns it off again.
		swipe.setRefreshing(true);
		empty.onRefresh();
		until(() -> !swipe.isRefreshing());
		// After the reload the list still holds only the one placeholder text, not a second copy.
		assertEquals(List.of("暂无数据"), texts(emptyList));
	}
}
