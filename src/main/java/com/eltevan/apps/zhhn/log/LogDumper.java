/*
 * Runs logcat once, reads its output line by line and returns the kept lines as one newline-joined
 * string. A time filter skips lines older than the last saved point, and a tag filter decides
 * which of the remaining lines to keep. After reading, the time prefix of the last kept line goes
 * to shared preferences, so the next dump resumes from there.
 */
package com.eltevan.apps.zhhn.log;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogDumper {
    public static final int READER_SIZE = 1024;

    public static final String CMD = "logcat";
    /**
     * Expands to logcat -d -v time -b main *:V. It dumps the main buffer once at every level and
     * exits, and each output line starts with an 18-character MM-dd HH:mm:ss.SSS stamp.
     */
    public static final String[] COMMAND = new String[] { CMD, LogPrefs.OPTION,
            LogPrefs.FORMAT_TAG, LogPrefs.FORMAT, LogPrefs.BUFFER_TAG,
            LogPrefs.BUFFER, LogPrefs.TAG_TAG + LogPrefs.LEVEL };

    private Context mContext;
    private ILogFilter mTagFilter;
    private ILogFilter mTimeFilter;

    public LogDumper(Context mContext, ILogFilter filter1, ILogFilter filter2) {
        super();
        this.mContext = mContext;
        this.mTagFilter = filter1;
        this.mTimeFilter = filter2;
    }

    public String dump() {
        BufferedReader reader = null;
        Process p = null;
        try {
            StringBuilder sb = new StringBuilder();
            p = Runtime.getRuntime().exec(COMMAND);
            reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream(), "UTF-8"), READER_SIZE);
            String line = null;
            boolean hasItem = false;
            String last = null;
            // The time filter is consulted only until the first line it does not reject. After
            // that, lines go only through the tag filter, which must return true for a line to be
            // kept.
            while ((line = reader.readLine()) != null) {
                if (!hasItem) {
                    // skip lines that were already saved last time
                    if (mTimeFilter.filter(line)) {
                        continue;
                    }
                    hasItem = true;
                    if (!mTagFilter.filter(line)) {
                        continue;
                    }
                } else if (hasItem && !mTagFilter.filter(line)) {
                    continue;
                }
                sb.append(line);
                last = line;
                sb.append('\n');
            }
            // The saved time comes from the last kept line, not the last line read; if no line was
            // kept, the stored time stays unchanged.
            if(last != null){
                String lastTime = last.substring(0,
                        LogPrefs.TIME_TAG_END_INDEX);
                LogPrefs.saveLatestLogTime(mContext,lastTime);
            }            
            return sb.toString();
        } catch (IOException e) {
            android.util.Log.v(LogPrefs.LOG_TAG, "error reading log", e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // swallow, not much we can do
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }
}
