/*
 * Robolectric test with native graphics, so bitmaps hold real pixels: it writes a picture to the
 * cache folder, opens ClipImageActivity on its file URI, taps OK and checks the file it returns.
 * The replacement server is started once for the class, before any test.
 */
package com.eltevan.apps.zhhn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.user.widget.ClipImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;

/**
 * Crop: the picture's centred square comes back. (Recharge is in PayJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeAndClipTest {

	@BeforeClass
	public static void startServer() {
		ReplacementServer.start();
	}

	@Test
	public void clipReturnsTheCentredSquare() throws Exception {
		// A 1600x1000 picture, red except for a blue 1000-wide column from x=300 to 1300:
		// (1600-1000)/2 = 300, so the centred square is all blue and any sideways shift would take
		// in red.
		Bitmap picture = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.RED);
		canvas.clipRect(300, 0, 1300, 1000);
		canvas.drawColor(Color.BLUE);
		File file = new File(ActApplication.getInstance().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Activity clip = Robolectric.buildActivity(ClipImageActivity.class, new Intent().setData(Uri.fromFile(file))).setup().get();
		clip.findViewById(R.id.clip_ok).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		Bitmap result = BitmapFactory.decodeFile(shadowOf(clip).getResultIntent().getData().getPath());
		assertEquals(ClipImageActivity.CLIP_SIZE, result.getWidth());
		assertEquals(ClipImageActivity.CLIP_SIZE, result.getHeight());
		// Samples sit a few pixels in from the left and right edges at mid-height, where a shifted
		// crop would show red; the colour bounds allow for blur from any scaling.
		for (int x : new int[] {2, ClipImageActivity.CLIP_SIZE - 3}) {
			int p = result.getPixel(x, ClipImageActivity.CLIP_SIZE / 2);
			assertTrue(Integer.toHexString(p), Color.blue(p) > 200 && Color.red(p) < 60);
		}
	}
}
