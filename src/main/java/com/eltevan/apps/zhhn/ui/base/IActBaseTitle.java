/*
 * Contract for a title bar bound to an Activity: initView attaches it, and the setters change the
 * left, middle and right content, then invalidate refreshes it.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract interface IActBaseTitle {

    public void initView(Activity activity);

    public ImageView getRightImage();

    public LinearLayout getTitleView();

    public void setLeftImage(int resId, CharSequence title);

    public void setRightImageOrText(int resId, CharSequence title);

    /**
     * Same as the two-argument form, but also takes a color.
     */
    public void setRightImageOrText(int resId, CharSequence title, int color);

    public void setMidText(CharSequence title);

    public void setRightTextColor(final int resId);

    /***
     * invalidate titleview
     *
     */
    public void invalidate();
}
