package com.eltevan.apps.zhhn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.eltevan.apps.zhhn.api.AddCustomer;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.api.ChkLogin;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.RequestManager;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.viewgroup.BaseImageSwitcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Base of the job tests: the replacement server, screens started as the app starts them, waiting
 * on the main looper while the app's threads talk to the server, and each test's screens destroyed
 * at its end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static final List<ActivityController<?>> started = new ArrayList<>();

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

	/** Runs the main looper until the condition holds, for at most 60 s. */
	protected static void until(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void idle() {
		for (ActivityController<?> controller : started) {
			stopBanners(controller.get().getWindow().getDecorView());
		}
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
	public void closeScreens() throws ReflectiveOperationException {
		// background work the screens started lands while they are still there, not in the next
		// test; a Volley answer dropped with the looper would hold its URL's later requests for good
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		Set<?> volley = (Set<?>) current.get(RequestManager.mRequestQueue);
		long quiet = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < quiet
				|| (tasks.getActiveCount() > 0 || !volley.isEmpty()) && System.currentTimeMillis() < quiet + 10000) {
			idle();
		}
		for (ActivityController<?> controller : started) {
			stopBanners(controller.get().getWindow().getDecorView());
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		}
		started.clear();
		// what a screen's timer sent while it closed
		while (!volley.isEmpty() && System.currentTimeMillis() < quiet + 20000) {
			idle();
		}
	}

	/**
	 * The banner's timer moves it by a Gallery fling, which never ends while Robolectric's clock
	 * stands still: banners are stopped before the looper runs.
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

	/** Registers a user at the server through the app's own api classes (code from the server's SMS log); its customer id. */
	protected static String register(String phone, String password, String suggestcode) {
		ActApplication app = ActApplication.getInstance();
		AddSmsVerifyCode.getInstance(app, phone, "", "1001");
		return AddCustomer.getInstance(app, phone, ReplacementServer.smsCode(phone), password, suggestcode).get(0).getCustomerid();
	}

	/** Logs in as ActLogin does after a successful ChkLogin: the application's login fields and prefs. */
	protected static void login(String phone, String password) {
		ActApplication app = ActApplication.getInstance();
		ChkLoginItem item = ChkLogin.getInstance(app, phone, password).get(0);
		app.setPrefBoolean("prefLogin", true);
		app.setPrefString("userId", item.getUserId());
		app.setPrefString("customerId", item.getCustomerid());
		app.setPrefString("userName", item.getUsername());
		app.setPrefString("iconfile", item.getFileName());
		app.setPrefString("jifen", item.getPoint());
		app.bLogin = true;
		app.jifen = item.getPoint();
		app.userId = item.getUserId();
		app.customerId = item.getCustomerid();
		app.userName = item.getUsername();
	}

	/** A new user registered and logged in; its customer id. */
	protected static String signedIn(String phone) {
		String id = register(phone, "secret12", "");
		login(phone, "secret12");
		return id;
	}

	/** The main screen on its Mine tab. */
	protected ActMainActivity mine() {
		ActMainActivity main = start(ActMainActivity.class, new Intent());
		main.findViewById(R.id.rbMine).performClick();
		idle();
		return main;
	}

	/** The app keeps its open screens in ActivityBox; a test's screens are gone after it. */
	@After
	public void forgetScreens() {
		ActivityBox.ActMainActivity = null;
		ActivityBox.ActMineFragment = null;
		ActivityBox.ActMyNewsList = null;
		ActivityBox.ActNewsWebDetail = null;
		ActivityBox.ActCommentReply = null;
		ActivityBox.mActSystemMsg = null;
		ActivityBox.ActBase = null;
	}

	/** The views under root that carry this id, in layout order. */
	public static List<View> views(View root, int id) {
		List<View> out = new ArrayList<>();
		if (root.getId() == id) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The device loses its network; what it had. */
	protected static NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) ActApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		return online;
	}

	/** The text view under root that shows exactly this text, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
