/*
 * Supplies banner pages to a ViewPager from a list of MainPagerItem. instantiateItem inflates a
 * page, wires its image to the shared click listener, loads IMG_URL with Glide and adds the page
 * to the pager. destroyItem removes the page, and isViewFromObject matches by identity because the
 * page view itself is the key object. State saving is disabled: saveState returns null and
 * restoreState does nothing.
 */
package com.eltevan.apps.zhhn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.MainPagerItem;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class JtydpPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater = null;
    private ArrayList<MainPagerItem> mainPagerItems = null;
    private View.OnClickListener clickListener = null;
    Context mContext;

    public JtydpPagerAdapter(Context context, ArrayList<MainPagerItem> _mainPagerItems, View.OnClickListener _clickListener) {
        this.mContext = context;
        mainPagerItems = _mainPagerItems;
        mInflater = LayoutInflater.from(context);
        clickListener = _clickListener;
    }

    @Override
    public int getCount() {
        return mainPagerItems.size();
    }

    @Override
    public boolean isViewFromObject(View pager, Object obj) {
        return pager == obj;
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        //循环播放
        int pos = position % mainPagerItems.size();
        // The list must be non-empty, or the modulo above throws ArithmeticException. With 3
        // items, position 7 maps to 1, and position -2 gives -2, which this line lifts to 1.
        pos = pos < 0 ? pos + mainPagerItems.size() : pos;
        View pageView = mInflater.inflate(R.layout.view_jtydp_pager, null);
        ImageView imageView = pageView.findViewById(R.id.ImgV_Image);
        imageView.setOnClickListener(clickListener);
        // Prefixing "" turns a null IMG_URL into the text "null", so the emptiness check skips
        // Glide only for an empty IMG_URL. In that case the image keeps whatever the layout gives
        // it.
        String mainPagerImgUrl = "" + mainPagerItems.get(pos).IMG_URL;
        if (!TextUtils.isEmpty(mainPagerImgUrl)) {
            Glide.with(mContext).load(mainPagerImgUrl)
                    .placeholder(R.drawable.banner)
                    .error(R.drawable.banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
