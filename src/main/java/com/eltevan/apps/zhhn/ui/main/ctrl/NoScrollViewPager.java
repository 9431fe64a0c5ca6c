/*
 * One flag gates both touch entry points. While it is set, the pager neither steals a child's drag
 * nor handles touches itself, so taps still reach the children.
 */
package com.eltevan.apps.zhhn.ui.main.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指左右滑动翻页的 ViewPager（默认禁止），setCurrentItem 照常切换。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit skips the super call, so no drag ever starts.
        return !noScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !noScroll && super.onInterceptTouchEvent(event);
    }
}
