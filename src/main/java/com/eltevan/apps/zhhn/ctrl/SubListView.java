/*
 * Measures a ListView at the full height of all its rows, so the surrounding scroll container does
 * the scrolling instead of the list.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView：按全部行的高度测量，不再自己滚动。
 */
public class SubListView extends ListView {

    public SubListView(Context context) {
        super(context);
    }

    public SubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height makes ListView sum every row's height, and the shift keeps that
        // size within the bits MeasureSpec leaves for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
