/*
 * A RelativeLayout that adds nothing of its own: both constructors only pass their arguments
 * through to RelativeLayout.
 */
package com.eltevan.apps.zhhn.utils.bezueranima;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 直播间点赞飘心动画的容器（贝塞尔动画 View）。
 */
public class PeriscopeLayout extends RelativeLayout {

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
