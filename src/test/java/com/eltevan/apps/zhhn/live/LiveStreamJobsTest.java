/*
 * Runs the full flows of broadcasting one's own stream and applying for live certification against
 * ReplacementServer. Gallery is registered as the "media" content provider so the cover picker
 * resolves a real picture file. In the broadcast test the user is signed in and approved, a cover
 * is picked and uploaded, and the form is filled. The show is started and found in the server's
 * list, a Viewer joins and speaks, then the show is stopped and must vanish from the list. In the
 * apply test the form is submitted, the entry reports the pending review, and after approval the
 * same entry opens the streaming screen. openMyLive and show are shared helpers, and LiveRulesTest
 * uses openMyLive.
 */
package com.eltevan.apps.zhhn.live;

import static com.eltevan.apps.zhhn.live.LiveJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchPanelList;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ReplacementServer;

/** Broadcast my own stream, apply for live-broadcast certification. */
public class LiveStreamJobsTest extends AppTest {

	/** The device's gallery: one picture, with the file path the media store keeps for it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is queried; query and openFile both read it.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its uri, projection or selection, gets one row with the DATA
			// column holding the picture's path. Code that turns a picked uri into a file path
			// this way reaches the cache file.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {picture.getPath()});
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opened read-only whatever mode is asked.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports a PNG image, matching the stored cover.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored here: inserts give no uri, and deletes and updates touch zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The Services tab's 我要直播 (main_sub_tuiliuliving); its grid takes one tap a second. */
	static void openMyLive(ActMainActivity main) {
		main.findViewById(R.id.radio_services).performClick();
		// The grid takes one tap a second, so this deadline 1100 ms ahead makes repeated calls
		// wait out that gap. The apply test opens the entry three times.
		long next = System.currentTimeMillis() + 1100;
		// Waits both for the entry to be listed and for the deadline to pass before tapping.
		until(() -> texts(main.findViewById(R.id.lv_service)).contains("我要直播") && System.currentTimeMillis() > next);
		click(main.findViewById(R.id.lv_service), "我要直播");
	}

	/** The show of that title that the server lists, or null. */
	static PanelItem show(Activity from, String title) {
		// Fetches the server's panel list and returns the first show whose title matches, or null
		// when none does, which the stop check relies on.
		SearchPanelList shows = SearchPanelList.getInstance(from, "1003", "");
		for (int i = 0; i < shows.size(); i++) {
			if (title.equals(shows.get(i).getTitle())) {
				return shows.get(i);
			}
		}
		return null;
	}

	@Test
	public void broadcastMyOwnStream() throws Exception {
		String customer = signedIn("13900340001");
		// Approval on the server makes the entry open the streaming screen rather than the apply
		// form.
		ReplacementServer.approveLive(customer);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// The bytes are kept so the uploaded file can be compared with them later.
		byte[] cover = Files.readAllBytes(Paths.get("stubs/server/files/live.png"));
		Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
		Files.write(Gallery.picture.toPath(), cover);
		// Registers Gallery under the authority of the content uri returned from the picker below.
		Robolectric.setupContentProvider(Gallery.class, "media");

		ActMainActivity main = start(ActMainActivity.class, new Intent());
		openMyLive(main);
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActLivngCollectMain live = follow(main, ActLivngCollectMain.class);
		live.findViewById(R.id.startLive).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_title) != null);
		Dialog form = ShadowDialog.getLatestDialog();
		// the cover: from the gallery, uploaded to OSS
		form.findViewById(R.id.iv_img).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		// The pick intent is taken from the queue and answered as if the user chose the gallery's
		// picture.
		Intent pick = shadowOf(live).getNextStartedActivityForResult().intent;
		shadowOf(live).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// picpath changes to the uploaded address only once the upload is done, so the test waits
		// on its prefix.
		until(() -> live.picpath.startsWith("http://zhcs-img.oss-cn-hangzhou.aliyuncs.com/news/ugc"));
		try (InputStream in = new URL(live.picpath).openStream()) {
			// Downloading the uploaded cover and comparing bytes shows the gallery file arrived
			// unchanged.
			assertTrue(java.util.Arrays.equals(cover, in.readAllBytes()));
		}
		((EditText) form.findViewById(R.id.et_title)).setText("县城夜市直播");
		((EditText) form.findViewById(R.id.et_profile)).setText("带你逛逛新开的夜市");
		click(form.findViewById(R.id.gclass_symbal), "活动");
		form.findViewById(R.id.bt_confirm).performClick();
		TextView button = live.findViewById(R.id.tv_startLive);
		// The button text changes only once the broadcast has started, so the toast is checked
		// after it.
		until(() -> "停止直播".equals(button.getText().toString()));
		assertEquals("开始直播", toast());
		PanelItem mine = show(live, "县城夜市直播");
		// The server's listing carries the uploaded cover as the show's image.
		assertEquals(live.picpath, mine.getImgUrl());
		// a viewer comes in and speaks: the count and the comment popup show it
		LiveJobsTest.Viewer viewer = new LiveJobsTest.Viewer(mine.getId());
		try {
			// A type "3" message is a room entry; the online counter is then expected to read 2.
			viewer.say("3", "{\"customerid\":\"20179999\",\"username\":\"观众\",\"usergrade\":\"1\"}");
			TextView online = live.findViewById(R.id.tv_online);
			until(() -> "2".equals(online.getText().toString()));
			// A type "1" message carries chat text, which must appear in the comment popup.
			viewer.say("1", "{\"customerid\":\"20179999\",\"username\":\"观众\",\"msgcodetype\":\"1\",\"message\":\"夜市好热闹\"}");
			until(() -> texts(live.rightPop.getContentView()).contains("夜市好热闹"));
		} finally {
			// Closes the viewer's socket even if a wait fails.
			viewer.closeBlocking();
		}
		// The same button stops the broadcast; the label turns back and the show drops out of the
		// server's list.
		live.findViewById(R.id.startLive).performClick();
		until(() -> "开始直播".equals(button.getText().toString()));
		assertEquals("直播已结束", toast());
		assertEquals(null, show(live, "县城夜市直播"));
	}

	@Test
	public void applyForLiveCertification() {
		// This account is not approved, so the entry opens the apply form.
		String customer = signedIn("13900350001");
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		openMyLive(main);
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActApplyLivingConfirm apply = follow(main, ActApplyLivingConfirm.class);
		assertEquals("直播认证申请", text(apply, R.id.tv_title));
		((EditText) apply.findViewById(R.id.met_name)).setText("李明");
		((EditText) apply.findViewById(R.id.met_telphone)).setText("13900350001");
		((EditText) apply.findViewById(R.id.met_company)).setText("衡南县融媒体中心");
		click(apply.getWindow().getDecorView(), "提交申请");
		// Submitting finishes the form; the toast is checked only after that.
		until(apply::isFinishing);
		assertEquals("申请已提交", toast());
		// until the back office approves, the same entry tells the user it is under review
		openMyLive(main);
		// Before approval the second tap shows the under-review dialog instead of a screen.
		until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("后台正在审核中,请耐心等待"));
		ReplacementServer.approveLive(customer);
		// After approval the third tap starts the streaming screen.
		openMyLive(main);
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(ActLivngCollectMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
