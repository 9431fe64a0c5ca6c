package com.eltevan.apps.zhhn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * The run command, mvn -B test -Dtest=RunApp: starts the replacement server, then the app as
 * Android does (AppStart, then the ActMainActivity it opens), prints what the home tab shows once
 * it has filled from the server and saves the screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

	@Test
	public void run() throws Exception {
		ActMainActivity main = start();
		System.out.println("title bar: " + texts(main.findViewById(R.id.rl_title_con)));
		System.out.println("home tab:");
		for (String text : texts(main.findViewById(R.id.act_news_type))) {
			System.out.println("  " + text);
		}
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// the first frame starts Glide's cross-fades, the second shows the pictures
		decor.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		decor.draw(new Canvas(bitmap));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/** Starts the app from its launcher; the main screen once home and weather came from the server. */
	public static ActMainActivity start() throws InterruptedException {
		ReplacementServer.start();
		Activity splash = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		ActMainActivity main = Robolectric.buildActivity(ActMainActivity.class, next).setup().get();
		RecyclerView home = main.findViewById(R.id.act_news_type);
		TextView weather = main.findViewById(R.id.tv_left);
		for (int i = 0; i < 1000 && (home.getChildCount() < 2 || TextUtils.isEmpty(weather.getText())); i++) {
			idle();
		}
		AppTest.stopBanners(main.getWindow().getDecorView());
		return main;
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		Thread.sleep(10);
	}

	/** The texts that view shows, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
				texts.add(((TextView) view).getText().toString().trim());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}
}
