/*
 * A Gallery whose setGalleryCount moves the selection near the middle of the int range, onto a
 * multiple of the count.
 */
package com.eltevan.apps.zhhn.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 无限循环轮播用的 Gallery：适配器条数为 Integer.MAX_VALUE，位置对图片数取模；
 * setGalleryCount 把选中项放到中间且对齐第 0 张，左右都能一直滑动。
 */
@SuppressWarnings("deprecation")
public class MyInfiniteGallery extends Gallery {

    public MyInfiniteGallery(Context context) {
        super(context);
    }

    public MyInfiniteGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGalleryCount(int count) {
        if (count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // The middle is rounded down to a multiple of count, so position modulo count is 0:
            // with count 5, 1073741823 becomes 1073741820. A count of 0 or 1 leaves the selection
            // alone.
            setSelection(middle - middle % count);
        }
    }
}
