/*
 * Holds the constants shared by the log-saving classes and stores the resume point used between
 * dumps. The logcat options build the command in LogDumper, the index and size values drive file
 * naming and rollover in LogSaver, and the shared-preferences helpers read and write the last
 * saved timestamp in the act_log preferences file.
 */
package com.eltevan.apps.zhhn.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LogPrefs {
    public static final String LOG_PREF = "act_log";
    public static final String LATEST_LOG_TIME_KEY = "latest_log_time";
    public static final String LOG_TIME_KEY = "earliest";

    public static final String OPTION = "-d";
    public static final String FORMAT_TAG = "-v";
    public static final String FORMAT = "time";
    public static final String BUFFER_TAG = "-b";
    public static final String BUFFER = "main";
    public static final String TAG_TAG = "*:";
    public static final String LEVEL = "V";

    public static final String LOG_DIR = "actlog";
    public static final String NAME_PATTERN = "%Y%m%d";
    /**
     * Log file names have the form yyyyMMdd_NNN.log. Characters 0 to 7 are the date, __INDEX (8)
     * is the underscore, 9 to 11 are the counter and DOT_INDEX (12) is the dot.
     */
    public static final int DOT_INDEX = 12;
    public static final int __INDEX = 8;

    public static final int BUFFER_SIZE = 64 * 1024;// 64k < 256k

    /**
     * When the current file reaches 2 MiB (2,097,152 bytes), a new counter file is started.
     */
    public static final int LOG_FILE_SIZE = 2 * 1024 * 1024;// 2 m

    /**
     * Length of the leading MM-dd HH:mm:ss.SSS stamp in logcat -v time output.
     */
    public static final int TIME_TAG_END_INDEX = 18;

    public static final String FILTER_REGEX = "(Searchables)|(CDMA)|(CdmaDataConnectionTracker)|(NotificationService)|(KeyCharacterMap)|(dun_service)|(System\\.out)|(ResourceType)|(KeyguardUpdateMonitor)|(wpa_supplicant)|(QCRIL_MSC)|(NetworkLocationProvider)";
    public static final String RELEASE_FILTER_REGEX = "\\/csgd\\.zhcs\\.";

    public static final String UNDERLINE_SIGN = "_";
    /**
     * Three minutes in milliseconds: 180,000.
     */
    public static final int AUTO_SAVE_INTERVAL = 3 * 60 * 1000;
    public static final String LOG_TAG = "ActLog";

    public static void saveLatestLogTime(Context context, String time) {
        SharedPreferences prefs =context.getSharedPreferences(LOG_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LATEST_LOG_TIME_KEY, time);
        // commit writes synchronously, so the next reader sees the new value.
        editor.commit();
    }

    public static String getLatestLogTime(Context context, String key) {
        SharedPreferences prefs =context.getSharedPreferences(LOG_PREF,
                Context.MODE_PRIVATE);

        // Returns null when nothing has been saved yet, which TimeFilter treats as having no
        // cut-off.
        return prefs.getString(key, null);
    }

    /**
     * Three days in milliseconds, 259,200,000, which still fits in an int.
     */
    public static final int MAX_SAVED_MILLISECONDS = 3 * 24 * 60 * 60 * 1000;

    private static InputStream getInput() throws FileNotFoundException {
        FileInputStream fis = null;
        // Returns null when external storage is not mounted. Otherwise, opening actlog/prefs
        // throws FileNotFoundException if that file does not exist.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fis = null;
        }else{
            File root = new File(
                    Environment.getExternalStorageDirectory(),
                    LOG_DIR);
    
            File prop_file = new File(root, "prefs");
            fis = new FileInputStream(prop_file);
        }
        return fis;
    }

    public static void saveLatestLogTime(String last) {
        Properties prop = new Properties();
        InputStream in = null;

        try {
            in = getInput();
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
