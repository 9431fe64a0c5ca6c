package com.eltevan.apps.zhhn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages of fragments. The adapter installs itself on the pager and reports each page the user
 * settles on through OnExtraPageChangeListener.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int i);
    }

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Fragments are found again by this id, so a new fragment list (a changed channel set) gets
     * its own fragments rather than those kept for the old list at the same positions.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public void onPageSelected(int i) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(i);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
