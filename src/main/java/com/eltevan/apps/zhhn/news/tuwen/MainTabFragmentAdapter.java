/*
 * Builds the two tab fragments once, up front, and serves those same instances to the pager, with
 * each title taken from the same index.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文直播页的两个标签：直播（ActTuWenFragment）和评论（ActCommentFragment），两者都收到同一个 bundle，
 * 评论页还拿到页面底部的评论栏。
 */
public class MainTabFragmentAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"直播", "评论"};
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public MainTabFragmentAdapter(FragmentManager fm, Context context, Bundle bundle, View commentLayout) {
        super(fm);
        ActTuWenFragment tuwen = new ActTuWenFragment();
        tuwen.setArguments(bundle);
        ActCommentFragment comment = new ActCommentFragment();
        comment.setArguments(bundle);
        comment.setmView(commentLayout);
        fragments.add(tuwen);
        fragments.add(comment);
    }

    /**
     * Returns the adapter's own list itself, not a new one.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter calls this only when its fragment
        // manager holds no fragment for the position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions follow the order the fragments were added, 0 live and 1 comments; any other
        // index throws.
        return titles[position];
    }
}
