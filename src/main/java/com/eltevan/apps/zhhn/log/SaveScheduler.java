/*
 * Schedules SaveService to run repeatedly through AlarmManager. One shared instance keeps the
 * context and process name from its first creation, and later calls to instance ignore their
 * arguments. start replaces any existing schedule and stop cancels it, both through the same
 * PendingIntent.
 */
package com.eltevan.apps.zhhn.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class SaveScheduler {
    private Context mContext;
    private AlarmManager mgr;
    private PendingIntent pi;
    private static SaveScheduler instance;
    private String mProcess;
    public static final String PROCESS_TAG = "process_tag";

    public SaveScheduler(Context context, String process) {
        mContext = context;
        mProcess = process;

        mgr = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(mContext, SaveService.class);
        // The process name travels as an extra, so SaveService knows which process to watch.
        if (mProcess != null) {
            i.putExtra(PROCESS_TAG, mProcess);
        }
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating this
        // one.
        pi = PendingIntent.getService(mContext, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static SaveScheduler instance(Context context, String process) {
        if (instance == null) {
            instance = new SaveScheduler(context, process);
        }
        return instance;
    }

    public static SaveScheduler instance(Context context) {
        if (instance == null) {
            instance = new SaveScheduler(context, null);
        }
        return instance;
    }

    public void start() {
        android.util.Log.v(LogPrefs.LOG_TAG, "scheduling periodic saves");

        // drop any earlier schedule before setting a new one
        mgr.cancel(pi);
        // Wakes the device on elapsed real time, firing first now and then about every three
        // minutes. Because it is inexact, the system may batch deliveries.
        mgr.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP
                        , SystemClock.elapsedRealtime(),
                        LogPrefs.AUTO_SAVE_INTERVAL, pi);
    }

    public void stop() {
        android.util.Log.v(LogPrefs.LOG_TAG, "canceling periodic saves");
        mgr.cancel(pi);
    }
}
