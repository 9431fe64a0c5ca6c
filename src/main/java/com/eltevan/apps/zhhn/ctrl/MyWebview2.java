/*
 * Forwards both constructors to WebView and changes nothing else, so layouts can use it as a plain
 * WebView.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 新闻详情页的 WebView。
 */
public class MyWebview2 extends WebView {

    public MyWebview2(Context context) {
        super(context);
    }

    public MyWebview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
