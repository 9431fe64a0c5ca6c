/*
 * Checks the application's state rules on the Robolectric application object. Login fields are
 * filled from preferences when onCreate runs again and cleared by ClearData; exit finishes the
 * screens still registered, and the unread total is rebuilt from the stored counts.
 */
package com.eltevan.apps.zhhn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltevan.apps.zhhn.ui.base.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application's rules: a login kept in the preferences comes back at start and ClearData
 * forgets it, exit() closes the registered screens, the unread badge sums its counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ActApplicationTest {

	@Test
	public void loginSurvivesRestartUntilCleared() {
		ActApplication app = (ActApplication) RuntimeEnvironment.getApplication();
		// getInstance returns the same object that Robolectric created as the application.
		assertSame(app, ActApplication.getInstance());
		assertFalse(app.bLogin);

		// what ActLogin stores on a successful login
		app.setPrefBoolean("prefLogin", true);
		app.setPrefString("customerId", "42");
		app.setPrefString("userId", "13800000000");
		app.setPrefString("userName", "tester");
		app.setPrefString("iconfile", "/photo/42.jpge");
		// Calling onCreate again makes the application reread the preferences just written; the
		// iconfile preference ends up in sFileName.
		app.onCreate();

		assertTrue(app.bLogin);
		assertEquals("42", app.customerId);
		assertEquals("13800000000", app.userId);
		assertEquals("tester", app.userName);
		assertEquals("/photo/42.jpge", app.sFileName);

		app.ClearData();
		assertFalse(app.bLogin);
		assertEquals("", app.customerId);
	}

	@Test
	public void exitFinishesRegisteredActivities() {
		ActApplication app = ActApplication.getInstance();
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
		app.addActivity(first);
		// Registering first twice does no harm: exit still finishes it.
		app.addActivity(first);
		app.addActivity(second);
		app.addActivity(gone);
		// gone is removed before exit, so it is the only one left running.
		app.removeActivity(gone);

		app.exit();

		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(gone.isFinishing());
	}

	@Test
	public void unreadTotalSumsStoredCounts() {
		ActApplication app = ActApplication.getInstance();
		app.setPrefString("pushCommentsNumber", "3");
		// An empty count is read as 0, so the total is 3 + 0 = 3; after the change it is 0 + 2 =
		// 2, and that 2 is also stored under pushTotalNumber.
		app.setPrefString("pushSxNumber", "");
		assertEquals(3, ScreenUtils.getMsgToatal());
		app.setPrefString("pushCommentsNumber", "0");
		app.setPrefString("pushSxNumber", "2");
		assertEquals(2, ScreenUtils.getMsgToatal());
		assertEquals("2", app.getPrefString("pushTotalNumber"));
	}
}
