/*
 * Adds no behaviour of its own. It passes the fragment manager, pager and tab fragments unchanged
 * to FragmentViewPagerAdapter, which does all the work.
 */
package com.eltevan.apps.zhhn.ui.main.bottomUtils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.eltevan.apps.zhhn.adapter.FragmentViewPagerAdapter;

import java.util.List;

/**
 * The fragments of the main screen's tabs, installed on its pager.
 */
public class BottomFragmentViewPagerAdapter extends FragmentViewPagerAdapter {

    public BottomFragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager, viewPager, fragments);
    }
}
