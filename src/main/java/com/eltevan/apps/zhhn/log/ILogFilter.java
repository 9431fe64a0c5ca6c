/*
 * Tests a single logcat line; each implementation decides what true means.
 */
package com.eltevan.apps.zhhn.log;

public interface ILogFilter {
    public boolean filter(String targe);
}
