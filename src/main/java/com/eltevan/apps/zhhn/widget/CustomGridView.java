/*
 * Adds nothing to MyGridView: both constructors only pass their arguments through, so its
 * measuring is whatever MyGridView does.
 */
package com.eltevan.apps.zhhn.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltevan.apps.zhhn.ui.main.ctrl.MyGridView;

/**
 * 图文直播条目中图片的 GridView：按全部行的高度测量，所有格子都显示出来。
 */
public class CustomGridView extends MyGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
