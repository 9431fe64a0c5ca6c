package com.eltevan.apps.zhhn.ui.main.bottomUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.eltevan.apps.zhhn.ui.main.ctrl.NoScrollViewPager;

/**
 * The pager of the main screen's tabs: pages change by the bottom buttons, not by swiping.
 */
public class MyViewPager extends NoScrollViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
