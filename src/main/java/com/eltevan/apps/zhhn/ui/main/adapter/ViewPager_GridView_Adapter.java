/*
 * Serves a fixed list of prebuilt views. The view itself is returned as the page key, so
 * isViewFromObject is an identity check, and destroyItem detaches that same view.
 */
package com.eltevan.apps.zhhn.ui.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home icon pager: one ready-made view per page.
 */
public class ViewPager_GridView_Adapter extends PagerAdapter {
    private final List<View> list_Views;

    public ViewPager_GridView_Adapter(List<View> list_Views) {
        this.list_Views = list_Views;
    }

    @Override
    public int getCount() {
        return list_Views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list_Views.get(position);
        // A view can have only one parent, so each list entry can be on screen as one page only.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
