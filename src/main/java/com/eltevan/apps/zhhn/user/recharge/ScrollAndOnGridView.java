/*
 * Adds no behaviour of its own: both constructors pass straight to MyGridView, so sizing and
 * scrolling come from that class.
 */
package com.eltevan.apps.zhhn.user.recharge;

import android.content.Context;
import android.util.AttributeSet;

import com.eltevan.apps.zhhn.ui.main.ctrl.MyGridView;

/**
 * 充值金额选择的 GridView：按全部行的高度测量，所有格子都显示出来。
 */
public class ScrollAndOnGridView extends MyGridView {

    public ScrollAndOnGridView(Context context) {
        super(context);
    }

    public ScrollAndOnGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
