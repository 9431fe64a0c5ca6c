/*
 * Both touch entry points delegate to ViewPager unchanged and only turn an
 * IllegalArgumentException into a false return.
 */
package com.eltevan.apps.zhhn.news.tuwen.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的 ViewPager：页内图片双指缩放时 ViewPager 可能因手指序号失效抛 IllegalArgumentException，
 * 这里吞掉该异常，当作不拦截/不处理。
 */
public class DecoratorViewPager extends ViewPager {

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false here leaves the event to the child view, such as the image being
            // zoomed.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not consumed.
            return false;
        }
    }
}
