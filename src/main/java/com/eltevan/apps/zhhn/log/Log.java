/*
 * Thin static wrapper over android.util.Log that writes every message under the one tag ZHCS, with
 * a bracketed category such as [API] or [Pairing] in front. Each method checks DEBUG first, so
 * setting that constant to false silences all of them at once. Callers pass a category string
 * rather than a tag, which keeps all app output filterable by a single tag.
 */
package com.eltevan.apps.zhhn.log;

public class Log {
    /**
     * Compile-time constant; when it is false, the compiler can drop every guarded logging body.
     */
    public static final boolean DEBUG = true;

    public static final String TAG = "ZHCS";

    /**
     * Joins data with ", ": for example {"a", "b"} becomes "a, b". An empty array gives an empty
     * string, and the length check skips the trim. A null array throws NullPointerException from
     * the loop.
     */
    public static final void api(String id, String name, String[] data) {
        if (DEBUG) {
            String dd = "";

            for (String d : data) {
                dd += d + ", ";
            }

            // drop the trailing ", "
            if (dd.length() >= 2) {
                dd = dd.substring(0, dd.length() - 2);
            }

            android.util.Log.i(TAG, "[API] ID: " + id + " | Name: " + name
                    + " | data { " + dd + " }");
        }
    }

    public static final void apie(String code, String msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, "[API] ErrorCode: " + code
                    + " | ErrorMessge: " + msg);
        }
    }

    /**
     * Logs at debug level, unlike the info-level three-argument api and the error-level apie.
     */
    public static final void api(String data) {

        if (DEBUG) {
            android.util.Log.d(TAG, "[API] " + data);
        }
    }

    public static final void pairing(String data) {
        if (DEBUG) {
            android.util.Log.i(TAG, "[Pairing] " + data);
        }
    }

    public static final void i(String category, String msg) {
        if (DEBUG) {
            android.util.Log.i(TAG, "[" + category + "] " + msg);
        }
    }

    public static final void v(String category, String msg) {
        if (DEBUG) {
            android.util.Log.v(TAG, "[" + category + "] " + msg);
        }
    }

    public static final void e(String category, String msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, "[" + category + "] " + msg);
        }
    }

    public static final void e(String category, String msg, Exception ex) {
        if (DEBUG) {
            android.util.Log.e(TAG, "[" + category + "] " + msg, ex);
        }
    }

    public static final void w(String category, String msg, Exception ex) {
        if (DEBUG) {
            android.util.Log.w(TAG, "[" + category + "] " + msg, ex);
        }
    }

    public static final void d(String category, String msg) {
        if (DEBUG) {
            android.util.Log.d(TAG, "[" + category + "] " + msg);
        }
    }

    public static final void w(String category, String msg) {
        if (DEBUG) {
            android.util.Log.w(TAG, "[" + category + "] " + msg);
        }
    }

}
