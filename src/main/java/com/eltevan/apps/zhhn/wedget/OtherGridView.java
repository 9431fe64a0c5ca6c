/*
 * Adds nothing to MyGridView: both constructors only pass their arguments through, so its
 * measuring is whatever MyGridView does.
 */
package com.eltevan.apps.zhhn.wedget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltevan.apps.zhhn.ui.main.ctrl.MyGridView;

/**
 * 频道管理中的 GridView：按全部行的高度测量，所有格子都显示出来。
 */
public class OtherGridView extends MyGridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
