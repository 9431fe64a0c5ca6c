package com.eltevan.apps.zhhn.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

/**
 * Gives the app's pull-to-refresh layouts and lists their common look.
 */
public class InitView {
    private static InitView instance;

    public static InitView instance() {
        if (instance == null) {
            instance = new InitView();
        }
        return instance;
    }

    /** The refresh spinner in the app's green. */
    public void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    /** No press highlight, and a 1dp light grey line between rows. */
    public void initListView(ListView listView, Context context) {
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(new ColorDrawable(Color.parseColor("#e2e2e2")));
        listView.setDividerHeight(Math.max(1, (int) context.getResources().getDisplayMetrics().density));
    }
}
