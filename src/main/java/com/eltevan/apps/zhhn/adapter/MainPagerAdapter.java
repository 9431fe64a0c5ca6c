/*
 * Works like JtydpPagerAdapter but inflates R.layout.view_pager and always loads the image with a
 * fixed h=720&w=405 query appended. Pages are created and added in instantiateItem, removed in
 * destroyItem and identified by the page view itself, and no state is saved or restored.
 */
package com.eltevan.apps.zhhn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.MainPagerItem;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MainPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater = null;
    private ArrayList<MainPagerItem> mainPagerItems = null;
    private View.OnClickListener clickListener = null;
    Context mContext;

    public MainPagerAdapter(Context context, ArrayList<MainPagerItem> _mainPagerItems,
                            View.OnClickListener _clickListener) {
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
        // instantiateItem returns the page view itself, so identity is the match. destroyItem
        // relies on that same object being a View.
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
        // This needs a non-empty list, since position % 0 throws ArithmeticException. With 4
        // items, position 9 maps to 1, and -3 maps to 1 once this line adds the size.
        pos = pos < 0 ? pos + mainPagerItems.size() : pos;
        View pageView = mInflater.inflate(R.layout.view_pager, null);
        ImageView imageView = (ImageView) pageView.findViewById(R.id.ImgV_Image);
        imageView.setOnClickListener(clickListener);
        // The query is appended with no emptiness check, so a null IMG_URL yields the text
        // "null?&h=720&w=405".
        String mainPagerImgUrl = mainPagerItems.get(pos).IMG_URL + "?&h=720&w=405";
        Glide.with(mContext).load(mainPagerImgUrl)
                .placeholder(R.drawable.banner)
                .error(R.drawable.banner)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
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
