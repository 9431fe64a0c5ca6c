/*
 * Turns on RoundedImageView's oval mode in its constructor. The one-argument constructor passes
 * null attributes to the other, so both paths call setOval(true).
 */
package com.eltevan.apps.zhhn.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltevan.apps.zhhn.ctrl.roundedimageview.RoundedImageView;

/**
 * 圆形头像：图片裁成圆形（宽高不等时为椭圆）。
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
