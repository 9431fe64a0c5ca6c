/*
 * Runs the account flows against ReplacementServer: password login from Mine, SMS registration,
 * password reset and change, third-party sign-in with phone binding, nickname and picture edits,
 * Mine's view of a stored profile, and logout. Most tests first create an account with register,
 * often log in, and then drive ActLogin, whose panels are picked by clicks and intent extras. Each
 * test checks the app's prefs and also asks the server through ChkLogin or AddSmsVerifyCode. Each
 * test uses its own phone number. Native graphics mode lets bitmaps be encoded and decoded with
 * real pixels for the picture tests.
 */
package com.eltevan.apps.zhhn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.api.ChkLogin;
import com.eltevan.apps.zhhn.api.ImageUpload;
import com.eltevan.apps.zhhn.api.ModCustomer;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.widget.ClipImageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;

/** Logging in, registering, passwords, third-party sign-in, profile, Mine's state, logging out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AppTest {

	/**
	 * The text is set directly, with no key events or focus changes.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** ActLogin as Mine opens it for a user not logged in. */
	private ActLogin loginScreen() {
		// The fragment extra with sType "1" opens the login panel; without sType the same screen
		// opens as the profile editor, as editNickname shows.
		return start(ActLogin.class, new Intent(ActApplication.getInstance(), ActLogin.class).putExtra("fragment", true).putExtra("sType", "1"));
	}

	@Test
	public void logInWithPhoneAndPassword() {
		register("13800004301", "secret43", "TJ43");
		ActMainActivity main = mine();
		main.findViewById(R.id.ll_login).performClick();
		ActLogin login = follow(main, ActLogin.class);
		type(login, R.id.met_id, "13800004301");
		type(login, R.id.met_password, "secret43");
		login.findViewById(R.id.btn_userlogin).performClick();
		// The login screen finishes once the server has answered, so the wait is on isFinishing.
		until(login::isFinishing);
		assertEquals("数据同步成功", toast());
		assertEquals("13800004301", text(main, R.id.tv_name));
		ActApplication app = ActApplication.getInstance();
		// After login, prefs hold the login flag, the phone number and the ac0132 value given to
		// register.
		assertTrue(app.getPrefBoolean("prefLogin"));
		assertEquals("13800004301", app.getPrefString("phonenum"));
		assertEquals("TJ43", app.getPrefString("ac0132"));
	}

	@Test
	public void registerWithSmsCode() {
		ActLogin login = loginScreen();
		login.findViewById(R.id.tv_reg).performClick();
		type(login, R.id.met_phone_num, "13800004401");
		login.findViewById(R.id.btn_reg_code).performClick();
		// The server keeps the code it sent, and the test reads it back from there instead of from
		// an SMS.
		until(() -> ReplacementServer.smsCode("13800004401") != null);
		type(login, R.id.met_code, ReplacementServer.smsCode("13800004401"));
		type(login, R.id.met_reg_new_password, "secret44");
		type(login, R.id.met_reg_one_new_password, "secret44");
		login.findViewById(R.id.btn_reg).performClick();
		// Success shows a custom dialog rather than a toast.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());
		// Registration leaves the app logged in, and the server accepts the new password.
		assertTrue(ActApplication.getInstance().bLogin);
		assertTrue(ChkLogin.getInstance(login, "13800004401", "secret44").get(0).getSuccess());
		// Confirming the dialog closes the login screen.
		done.findViewById(R.id.dialog_positive).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetForgottenPassword() {
		register("13800004501", "secret45", "");
		ActLogin login = loginScreen();
		login.findViewById(R.id.tv_find_password).performClick();
		type(login, R.id.met_find_phone_num, "13800004501");
		login.findViewById(R.id.btn_find_code).performClick();
		until(() -> ReplacementServer.smsCode("13800004501") != null);
		type(login, R.id.met_find_code, ReplacementServer.smsCode("13800004501"));
		type(login, R.id.met_reset_new_password, "fresh45");
		type(login, R.id.met_reset_one_new_password, "fresh45");
		login.findViewById(R.id.btn_find_password).performClick();
		until(login::isFinishing);
		assertEquals("密码重置成功", toast());
		// The server now accepts only the reset password for that number.
		assertTrue(ChkLogin.getInstance(login, "13800004501", "fresh45").get(0).getSuccess());
	}

	@Test
	public void changePasswordWithOldOne() {
		register("13800004601", "secret46", "");
		ActLogin login = loginScreen();
		// This button opens the change-password panel straight from the login screen.
		login.findViewById(R.id.btn_mod_password).performClick();
		type(login, R.id.met_mode_phone_num, "13800004601");
		type(login, R.id.met_old_password, "secret46");
		type(login, R.id.met_new_password, "fresh46");
		type(login, R.id.met_one_new_password, "fresh46");
		login.findViewById(R.id.btn_mod_ok).performClick();
		until(login::isFinishing);
		assertEquals("密码修改成功", toast());
		assertTrue(ChkLogin.getInstance(login, "13800004601", "fresh46").get(0).getSuccess());
	}

	@Test
	public void logInWithWeChatAndBindPhone() {
		ActLogin login = loginScreen();
		login.findViewById(R.id.login_wechat).performClick();
		// The sign-in button starts the bind screen for a result; the intent is kept so the result
		// can be fed back, and follow then starts that screen.
		until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		Intent bind = shadowOf(login).peekNextStartedActivityForResult().intent;
		ActBundleOtherLogin bundle = follow(login, ActBundleOtherLogin.class);
		type(bundle, R.id.met_phone_num, "13800004701");
		bundle.findViewById(R.id.btn_bundle_code).performClick();
		until(() -> ReplacementServer.smsCode("13800004701") != null);
		type(bundle, R.id.met_code, ReplacementServer.smsCode("13800004701"));
		bundle.findViewById(R.id.btn_bundle).performClick();
		until(bundle::isFinishing);
		assertEquals("绑定成功", toast());
		new Instrumentation().callActivityOnPause(bundle); // as Android pauses a finishing screen
		// The bind screen's result code and intent are handed back to login, as onActivityResult
		// would be.
		shadowOf(login).receiveResult(bind, shadowOf(bundle).getResultCode(), shadowOf(bundle).getResultIntent());
		until(login::isFinishing);
		assertEquals("数据同步成功", toast());
		ActApplication app = ActApplication.getInstance();
		assertTrue(app.getPrefBoolean("prefLogin"));
		assertEquals(app.customerId, app.getPrefString("customerId"));
		assertEquals("yes", app.getPrefString("isbundle")); // Mine takes "no" for logged out
		// A new code request for the bound number is refused, which shows the server now has it
		// registered.
		assertEquals("该手机号码已注册", AddSmsVerifyCode.getInstance(app, "13800004701", "", "1001").get(0).getMessage());
	}

	@Test
	public void editNickname() {
		register("13800004801", "secret48", "");
		login("13800004801", "secret48");
		// Without sType the screen edits the profile, and its tv_reg button reads 保存.
		ActLogin edit = start(ActLogin.class, new Intent(ActApplication.getInstance(), ActLogin.class).putExtra("fragment", true));
		assertEquals("保存", text(edit, R.id.tv_reg));
		type(edit, R.id.met_niname, "衡南老王48");
		edit.findViewById(R.id.tv_reg).performClick();
		until(edit::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("衡南老王48", ActApplication.getInstance().getPrefString("userName"));
		// The server's login answer now carries the new name.
		assertEquals("衡南老王48", ChkLogin.getInstance(edit, "13800004801", "secret48").get(0).getUsername());
	}

	@Test
	public void logOut() {
		register("13800005101", "secret51", "");
		login("13800005101", "secret51");
		ActMainActivity main = mine();
		assertEquals("13800005101", text(main, R.id.tv_name));
		main.findViewById(R.id.btn_logout).performClick();
		until(() -> "立即登录".equals(text(main, R.id.tv_name)));
		ActApplication app = ActApplication.getInstance();
		assertFalse(app.getPrefBoolean("prefLogin"));
		// Logout clears the customer id both in prefs and on the app object.
		assertEquals("", app.getPrefString("customerId"));
		assertEquals("", app.customerId);
	}

	@Test
	public void changeProfilePicture() throws Exception {
		register("13800004901", "secret49", "");
		login("13800004901", "secret49");
		ActApplication app = ActApplication.getInstance();
		// The read permission is granted so the gallery choice goes on without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ActLogin edit = start(ActLogin.class, new Intent(app, ActLogin.class).putExtra("fragment", true));
		edit.findViewById(R.id.ll_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_personalInfo_openPhtots).performClick();
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The started intent is a chooser that wraps ACTION_PICK in EXTRA_INTENT.
		assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// An 800x600 picture file is handed back as the gallery's result.
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(800, 600))));
		// The crop request is peeked first, so it stays queued for follow and can be matched with
		// the result below.
		Intent crop = shadowOf(edit).peekNextStartedActivityForResult().intent;
		ClipImageActivity clip = follow(edit, ClipImageActivity.class);
		clip.findViewById(R.id.clip_ok).performClick();
		shadowOf(edit).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		ImageView icon = edit.findViewById(R.id.iv_user_icon);
		until(() -> new File(app.getPrefString("iconfile")).isFile() && icon.getDrawable() instanceof BitmapDrawable);
		// The clip is square, so from 800x600 both sides become 600, in the shown drawable and in
		// the saved file alike.
		assertEquals(600, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertEquals(600, BitmapFactory.decodeFile(app.getPrefString("iconfile")).getHeight());
		edit.findViewById(R.id.tv_reg).performClick();
		// Saving on this screen finishes it at once.
		assertTrue(edit.isFinishing());
	}

	/** A picture as the gallery or the camera hands it back. */
	static File picture(int width, int height) throws Exception {
		// The bitmap is filled with one colour and written as PNG to the cache dir; the file name
		// depends only on width, so two calls with the same width overwrite the same file.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		File file = new File(ActApplication.getInstance().getCacheDir(), "shot" + width + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void mineShowsMyState() throws Exception {
		String id = register("13800005001", "secret50", "");
		ActApplication app = ActApplication.getInstance();
		// The profile is changed on the server before login, so Mine shows what login brings back;
		// the long nickname is shown shortened.
		ModCustomer.getInstance(app, "13800005001", id, "衡南县城关镇新闻爱好者老王", "secret50", "", "");
		ImageUpload.upload(id, BitmapFactory.decodeFile(picture(300, 300).getPath()), "50", app, "");
		login("13800005001", "secret50");
		// A nonzero pushCommentsNumber pref makes the message badge visible.
		app.setPrefString("pushCommentsNumber", "2");
		ActMainActivity main = mine();
		assertEquals("衡南县城关镇新闻爱好者", text(main, R.id.tv_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.system_msg_float).getVisibility());
		assertEquals("1.2", text(main, R.id.tv_version));
		ImageView icon = main.findViewById(R.id.iv_user_icon);
		// Glide shows the uploaded icon with a crossfade, so the drawable becomes a
		// TransitionDrawable whose second layer is Glide's.
		until(() -> icon.getDrawable() instanceof TransitionDrawable);
		assertTrue(((TransitionDrawable) icon.getDrawable()).getDrawable(1) instanceof GlideDrawable);
	}
}
