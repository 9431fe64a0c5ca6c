/*
 * Shows every touch to a gesture detector before WebView handles it, so a single tap reaches
 * performClick while scrolling and page taps keep working.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView 自身消费触摸事件，不会回调 OnClickListener；这里把单击转成 performClick。
 */
public class MyWebView extends WebView {

    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private final GestureDetector mTapDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return performClick();
                }
            });

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTapDetector.onTouchEvent(event);
        // The detector's answer is ignored; WebView's decides.
        return super.onTouchEvent(event);
    }
}
