/*
 * Reads two pixel heights for an activity: the theme's action bar size and the current height of
 * its content view. Both methods wrap the activity in a WeakReference and return 0 when that
 * reference yields null.
 */
package com.eltevan.apps.zhhn.news.tuwen.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.eltevan.apps.zhhn.R;

import java.lang.ref.WeakReference;

public class Utils {

    /**
     * 
     * @return
     * @description: 获取actionBar高度
     */
    public static int getActionBarSize(Activity activity) {
        WeakReference<Activity> actReference = new WeakReference<>(activity);
        int actionBarHeight = 0;
        if (actReference.get() != null) {
            TypedValue tv = new TypedValue();
            int[] textSizeAttr = {R.attr.actionBarSize};
            int indexOfAttrTextSize = 0;
            // The style resource id comes from the data field of a freshly created TypedValue. The
            // attribute array has one entry, so index 0 reads actionBarSize.
            TypedArray a = actReference.get().obtainStyledAttributes(tv.data, textSizeAttr);
            // The default of -1 is returned when the attribute is missing or is not a dimension.
            actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
            // The TypedArray must be recycled once read, so it is released right after the single
            // lookup.
            a.recycle();
        }
        return actionBarHeight;
    }

    /**
     * 
     * @return {@link int}
     * @description: 获取屏幕内容高度
     */
    public static int getScreenHeight(Activity activity) {

        WeakReference<Activity> actReference = new WeakReference<>(activity);
        if (actReference.get() == null) {
            return 0;
        }

        // The height is measured, so it stays 0 until the content view has been laid out.
        return actReference.get().findViewById(android.R.id.content)
                .getHeight();
    }


}
