/*
 * Appends newly dumped logcat output to dated files in an mhublog directory on external storage.
 * The constructor builds a LogDumper whose TimeFilter starts from the last saved timestamp. save
 * picks the target file on the calling thread, then runs the dump and the append on a background
 * thread named SaveLog. Files form one yyyyMMdd_NNN.log sequence per day, moving to the next
 * counter when the newest file reaches the size limit.
 */
package com.eltevan.apps.zhhn.log;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;

import com.eltevan.apps.zhhn.common.Logcat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;

class LogSaver {
    private LogDumper mLogDumper;

    private Context mContext;

    /**
     * Static, so each new LogSaver replaces the Time instance shared by all LogSaver objects.
     */
    private static Time mTime;

    LogSaver(Context context) {
        mTime = new Time();
        mContext = context;
        // Read once here, so the time filter keeps the cut-off as it was when this saver was
        // built.
        String latest = LogPrefs.getLatestLogTime(mContext,
                LogPrefs.LATEST_LOG_TIME_KEY);
        mLogDumper = new LogDumper(mContext, new TagFilter(), new TimeFilter(
                latest));
    }

    private boolean checkSDCard() {
        return android.os.Environment.MEDIA_MOUNTED
                .equals(android.os.Environment.getExternalStorageState());
    }

    public void save() {
        if (!checkSDCard()) {
            Logcat.v(LogPrefs.LOG_TAG, "SD card not mounted");
            return;
        }
        mTime.setToNow();

        // generateFile returns null on any failure, not only when the directory is unavailable.
        final File writeFile = generateFile(mTime);
        if (writeFile == null) {
            android.util.Log.d(LogPrefs.LOG_TAG, "No external storage");
            return;
        }

        android.util.Log.v(LogPrefs.LOG_TAG, "saving log to: "
                + writeFile.toString());

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String logString = mLogDumper.dump();
                if (logString == null) {
                    return;
                }

                BufferedWriter writer = null;
                try {
                    // Opens in append mode, so a reused file keeps its earlier content, and a new
                    // file is created on first write.
                    writer = new BufferedWriter(
                            new FileWriter(writeFile, true),
                            LogPrefs.BUFFER_SIZE);
                    writer.write(logString);
                } catch (IOException e) {
                    android.util.Log.v(LogPrefs.LOG_TAG, "error saving log", e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            // clean up failed, nothing else to do
                        }
                    }

                }
            }
        }, "SaveLog");
        t.start();
    }

    /**
     * If there is no matching file, it creates <today>_000.log. A newest file from another day
     * gives <today>_000.log, which the writer creates later. A same-day file of at least
     * LOG_FILE_SIZE bytes gives the next counter. Otherwise the newest file is reused.
     */
    private File generateFile(Time time) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "mhublog");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File latest = latestFile(dir);
        String format = time.format(LogPrefs.NAME_PATTERN);
        try {
            if (latest == null) {
                // first time
                latest = new File(dir, format + LogPrefs.UNDERLINE_SIGN
                        + "000.log");
                latest.createNewFile();
            } else {
                String latestFileName = latest.getName();
                String f1 = latestFileName.substring(0, LogPrefs.__INDEX);

                if (!f1.equals(format)) {
                    // new day
                    latest = new File(dir, format + LogPrefs.UNDERLINE_SIGN
                            + "000.log");
                } else if (latest.length() >= LogPrefs.LOG_FILE_SIZE) {// file full
                    String s = genNewIndex(latestFileName);
                    if (s != null) {
                        latest = new File(dir, format + LogPrefs.UNDERLINE_SIGN
                                + s + ".log");
                    } else {
                        latest = null;
                    }

                }
            }
        } catch (Exception e) {
            latest = null;
        }
        return latest;
    }

    private String genNewIndex(String latest) {
        // Takes the three digits between the underscore and the dot, adds one and pads to three
        // digits: 007 becomes 008, and 099 becomes 100.
        String s = latest.substring(LogPrefs.__INDEX + 1, LogPrefs.DOT_INDEX);
        int i = Integer.valueOf(s);
        i++;
        String result = null;
        if (i < 10) {
            result = "00" + i;
        } else if (i < 100) {
            result = "0" + i;
        } else {
            result = "" + i;
        }
        return result;
    }

    private File latestFile(File dir) {
        File logFile = null;
        // Lists only names of eight digits, an underscore, three digits and .log. All candidates
        // therefore have the same length and sort by date, then by counter.
        String[] logFiles = dir.list(new LogFilenameFilter());
        if (logFiles == null || logFiles.length == 0) {
            logFile = null;
        } else {
            Arrays.sort(logFiles, 0, logFiles.length, new StringComparator());
            String latest = logFiles[logFiles.length - 1];
            int i = latest.indexOf(LogPrefs.UNDERLINE_SIGN);
            if (i >= 0) {
                logFile = new File(dir, latest);
            } else {
                logFile = null;
            }
        }
        return logFile;
    }

    private static final class LogFilenameFilter implements FilenameFilter {
        static final Pattern PATTERN = Pattern.compile("\\d{8}_\\d{3}\\.log");

        @Override
        public boolean accept(File dir, String filename) {
            return PATTERN.matcher(filename).matches();
        }
    }

    private class StringComparator implements Comparator<String> {

        /**
         * Compares character by character over the length of s1, which works because every listed
         * name is 16 characters. Equal strings return 0.
         */
        @Override
        public int compare(String s1, String s2) {
            if (s1 == null || s2 == null) {
                throw new IllegalArgumentException("Parameters can't be null");
            }
            if (s1.equals(s2)) {
                return 0;
            }
            int s1Len = s1.length();
            for (int i = 0; i < s1Len; i++) {
                char s1c = s1.charAt(i);
                char s2c = s2.charAt(i);
                if (s1c > s2c) {
                    return 1;
                } else if (s1c < s2c) {
                    return -1;
                }
            }
            return -1;
        }

    }
}
