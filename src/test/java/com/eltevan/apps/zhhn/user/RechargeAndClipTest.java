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
import android.os.Looper;
import android.widget.GridView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddCustomer;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.eltevan.apps.zhhn.user.widget.ClipImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Recharge: the chosen amount becomes an order at the server and goes to WeChat, which is not installed
 * here, so nothing is paid. Crop: the picture's centred square comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeAndClipTest {

	@BeforeClass
	public static void startServer() {
		ReplacementServer.start();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void rechargeOrderIsCreatedButStaysUnpaid() throws Exception {
		ActApplication app = ActApplication.getInstance();
		AddSmsVerifyCode.getInstance(app, "13800000071", "", "1001");
		app.customerId = AddCustomer.getInstance(app, "13800000071", ReplacementServer.smsCode("13800000071"), "secret71", "")
				.get(0).getCustomerid();
		ActPayActivity.out_trade_no = "";
		ActPayActivity pay = Robolectric.buildActivity(ActPayActivity.class).setup().get();
		final GridView grid = (GridView) pay.findViewById(R.id.recharge_grid);
		waitFor(() -> grid.getCount() == 6);

		grid.performItemClick(grid, 2, 2);
		pay.findViewById(R.id.btn_recharge_pay).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("无法启动微信支付，请确认已安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(ActPayActivity.currentPayInfo, ActPayActivity.currentPayInfo.startsWith("充值100智慧豆，支付10元"));
		assertTrue(ActPayActivity.out_trade_no.length() > 0);
		try (InputStream in = new URL("http://server.example:8686/zhhn/CheckZF.action?customerid=" + app.customerId
				+ "&year=" + Calendar.getInstance().get(Calendar.YEAR)).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"total\":0"));
		}
	}

	@Test
	public void clipReturnsTheCentredSquare() throws Exception {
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
		for (int x : new int[] {2, ClipImageActivity.CLIP_SIZE - 3}) {
			int p = result.getPixel(x, ClipImageActivity.CLIP_SIZE / 2);
			assertTrue(Integer.toHexString(p), Color.blue(p) > 200 && Color.red(p) < 60);
		}
	}
}
