/*
 * Banner whose items are image URL strings, each passed to Glide unchanged, with the outer
 * wrap-around count used as the adapter's cycle length.
 */
package com.eltevan.apps.zhhn.viewgroup;

import android.content.Context;

import java.util.List;

public class ImageStringSwitcher extends BaseImageSwitcher<String> {

    public ImageStringSwitcher(Context context) {
        super(context);
    }

    @Override
    protected ImageSwitcherAdapter<String> getImageSwitcherAdapter(List<String> datas, List<String> lablePicList, List<String> lableText) {
        return new ImageSwitcherAdapter<String>(mContext, datas, lablePicList, lableText) {

            @Override
            public String getUrlString(String data) {
                return data;
            }

            // Reads the outer mMaxImageCount on each call, so the wrap-around follows the most
            // recent set().
            @Override
            public int getMaxCount() {
                return mMaxImageCount;
            }
        };
    }

}
