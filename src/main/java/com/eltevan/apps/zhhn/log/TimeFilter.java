/*
 * Rejects log lines stamped before a stored cut-off time. The cut-off and the first 18 characters
 * of each line are parsed with the same MM-dd HH:mm:ss.SSS pattern.
 */
package com.eltevan.apps.zhhn.log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFilter implements ILogFilter {
    private static final SimpleDateFormat SDF = new SimpleDateFormat(
            "MM-dd HH:mm:ss.SSS");
    private Date mTime;

    public TimeFilter(String time) {
        // A null or unparseable time leaves mTime null, so filter never rejects any line.
        if (time == null) {
            mTime = null;
        } else {
            try {
                mTime = SDF.parse(time);
            } catch (ParseException e) {
                android.util.Log.v(LogPrefs.LOG_TAG,
                        "parse symbol time tag failed", e);
            }
        }
    }

    @Override
    public boolean filter(String target) {
        boolean noUse = false;
        if (target.length() >= LogPrefs.TIME_TAG_END_INDEX) {
            target = target.substring(0, LogPrefs.TIME_TAG_END_INDEX);
            Date t = null;
            try {
                t = SDF.parse(target);
            } catch (ParseException e) {
                android.util.Log.v(LogPrefs.LOG_TAG,
                        "parse source time tag failed", e);
            }
            if (mTime != null && t != null) {
                // The check is strictly before, so lines with the same stamp as the cut-off pass.
                // Lines that are too short or do not parse also pass.
                noUse = t.before(mTime);
            }
        }
        return noUse;
    }

}
