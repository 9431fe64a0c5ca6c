/*
 * Keeps a horizontal, centred row of ImageView dots and marks one of them as selected. setTotal
 * rebuilds the dots and re-applies the remembered selection, setSelectIndex repaints every dot,
 * and setImageBitmap swaps the images and repaints. All three share mSelectIndex, so they can be
 * called in any order and the marked dot survives each call.
 */
package com.eltevan.apps.zhhn.viewgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播图的页码圆点：setTotal 个圆点，setSelectIndex 的那个显示选中图片，其余显示普通图片。
 * 未调用 setImageBitmap 时用白色/半透明白色圆点。
 */
public class ImageIndexUtil extends LinearLayout {

    /**
     * Drawable resource ids; 0, the default, means a generated oval is drawn instead.
     */
    private int mFocusImageId;
    private int mNormalImageId;
    private int mSelectIndex;

    public ImageIndexUtil(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setImageBitmap(int focusImageId, int normalImageId) {
        mFocusImageId = focusImageId;
        mNormalImageId = normalImageId;
        setSelectIndex(mSelectIndex);
    }

    public void setTotal(int total) {
        removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < total; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(new ImageView(getContext()), params);
        }
        // A remembered selection past the new count falls back to the first dot: with 5 remembered
        // and a total of 3, dot 0 is marked.
        setSelectIndex(mSelectIndex < total ? mSelectIndex : 0);
    }

    /**
     * An index outside 0 to count minus 1, such as -1, leaves every dot unfocused.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            boolean focus = i == index;
            int resId = focus ? mFocusImageId : mNormalImageId;
            // Each dot is checked on its own, so a focus id set with a normal id of 0 mixes an
            // image with generated ovals.
            if (resId != 0) {
                dot.setImageResource(resId);
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(focus ? Color.WHITE : 0x88FFFFFF);
                // The oval is 6 dp square, so at density 2.0 it is 12 px.
                int size = (int) (6 * getResources().getDisplayMetrics().density);
                shape.setSize(size, size);
                dot.setImageDrawable(shape);
            }
        }
    }
}
