/*
 * On each alarm it saves the log, then checks whether the watched process is still running. If it
 * is not, it cancels the alarm, stops itself and kills its own process. IntentService handles
 * intents one at a time on a worker thread.
 */
package com.eltevan.apps.zhhn.log;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SaveService extends IntentService {
    public static final String PROCESS = "com.lbls.apps.zhcs";

    public SaveService() {
        super("saveService");
    }

    private String processName;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Kept in a field so running() can read it; a missing or empty value falls back to PROCESS
        // there.
        processName = intent.getStringExtra(SaveScheduler.PROCESS_TAG);
        Context context = getApplicationContext();
        android.util.Log.v(LogPrefs.LOG_TAG, "startup save service");
        new LogSaver(context).save();
        if (!running()) {
            SaveScheduler.instance(context).stop();
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean running() {
        boolean result = false;
        final ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        // A null process list leaves result false, which leads to the shutdown path.
        if (procInfos != null) {
            if (processName == null || "".equals(processName)) {
                processName = PROCESS;
            }
            for (ActivityManager.RunningAppProcessInfo runningProcessInfo : procInfos) {
                if (processName.equals(runningProcessInfo.processName)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
