package com.eltevan.apps.zhhn.qmtjz.utils;

import android.content.Context;

/**
 * Keeps the application context for the local picture helpers; init is called once a screen that
 * uses them opens.
 */
public class LocalImageHelper {
    private static LocalImageHelper instance;
    private final Context context;

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new LocalImageHelper(context.getApplicationContext());
        }
    }
}
