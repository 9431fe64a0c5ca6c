package com.eltevan.apps.zhhn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.apps.zhhn.api.AddCustomer;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;
import com.eltevan.apps.zhhn.viewgroup.BaseImageSwitcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Base of the job tests: the replacement server, screens started as the app starts them, waiting
 * on the main looper while the app's threads talk to the server, and each test's screens destroyed
 * at its end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private final List<ActivityController<?>> started = new ArrayList<>();

	@BeforeClass
	public static void startServer() {
		ReplacementServer.start();
	}

	/** Starts the screen as Android does for that intent (create, start, resume, visible). */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		return controller.setup().get();
	}

	/** Starts the screen that {@code from} asked Android for last. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, next != null);
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
		return start(type, next);
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	protected static void until(BooleanSupplier condition) {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts that view shows, in order. */
	public static List<String> texts(View view) {
		return RunApp.texts(view);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : started) {
			stopBanners(controller.get().getWindow().getDecorView());
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		}
	}

	/**
	 * The banner's timer moves it by a Gallery fling, which never ends while Robolectric's clock
	 * stands still; stop it once a test is done with the screen.
	 */
	public static void stopBanners(View view) {
		if (view instanceof BaseImageSwitcher) {
			((BaseImageSwitcher<?>) view).stop();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				stopBanners(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Registers this phone at the server and logs in as ActLogin does once the server accepts; the customer id. */
	protected static String logIn(String phone) {
		ActApplication app = ActApplication.getInstance();
		AddSmsVerifyCode.getInstance(app, phone, "", "1001");
		ChkLoginItem user = AddCustomer.getInstance(app, phone, ReplacementServer.smsCode(phone), "secret", "").get(0);
		app.setPrefString("customerId", user.getCustomerid());
		app.setPrefString("userName", user.getUsername());
		app.setPrefString("jifen", user.getPoint());
		app.setPrefBoolean("prefLogin", true);
		app.bLogin = true;
		app.customerId = user.getCustomerid();
		app.userName = user.getUsername();
		app.jifen = user.getPoint();
		return user.getCustomerid();
	}
}
