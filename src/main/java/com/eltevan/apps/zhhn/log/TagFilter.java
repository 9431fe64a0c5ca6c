/*
 * Returns true when a log line contains /csgd.zhcs. anywhere, ignoring case; LogDumper keeps only
 * such lines.
 */
package com.eltevan.apps.zhhn.log;

import java.util.regex.Pattern;

public class TagFilter implements ILogFilter {
    private static Pattern FILTER_PATTERN = Pattern.compile(
            LogPrefs.RELEASE_FILTER_REGEX, Pattern.CASE_INSENSITIVE);

    @Override
    public boolean filter(String target) {

        return FILTER_PATTERN != null
                && FILTER_PATTERN.matcher(target).find();
    }
}
