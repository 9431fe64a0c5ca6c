/*
 * Registration goes through a lazily created singleton into the application's activity list.
 * Finishing first removes the activity from that list, then finishes it unless it is already
 * finishing.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import android.app.Activity;

import com.eltevan.apps.zhhn.app.ActApplication;

/**
 * The app's open activities, kept in ActApplication's list (the one ActApplication.exit closes).
 */
public class AppManager {
  private static AppManager instance;

  public static AppManager getAppManager()
  {
    if (instance == null) {
      instance = new AppManager();
    }
    return instance;
  }

  public void addActivity(Activity activity)
  {
    ActApplication.getInstance().addActivity(activity);
  }

  public void finishActivity(Activity activity)
  {
    ActApplication.getInstance().removeActivity(activity);
    if (!activity.isFinishing()) {
      activity.finish();
    }
  }
}
