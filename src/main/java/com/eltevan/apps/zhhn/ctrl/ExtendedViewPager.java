/*
 * Adds only the two constructors, so layouts can name it while paging and child scroll checks are
 * left entirely to ViewPager.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用 ViewPager：ViewPager 翻页前会询问触点下的子 View 能否横向滚动，
 * 放大后的 TouchImageView 还能拖动时（见其 canScrollHorizontally）先拖动图片，到边缘后才翻页。
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
