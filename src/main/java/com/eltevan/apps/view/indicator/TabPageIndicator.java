/*
 * A horizontally scrolling strip of tabs, one TextView per ViewPager page, that mirrors and drives
 * the pager's current page. setViewPager binds a pager that already has an adapter, registers the
 * indicator as its page-change listener and builds the tabs with notifyDataSetChanged. Selection
 * flows both ways: a tap calls the pager's setCurrentItem, and the pager's onPageSelected calls
 * selectTab, which marks the tab and scrolls it to the centre. Page events are then passed on to
 * the optional mListener. A pager must be bound before setCurrentItem or notifyDataSetChanged is
 * called.
 */
package com.eltevan.apps.view.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签指示器：每页一个 TextView 页签，标题取自适配器的 getPageTitle（IconPagerAdapter 另加图标），
 * 选中页签随 ViewPager 变化，点击页签切换到对应页。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * One state set shared by the text colours and the background, so the selected tab changes
     * both together.
     */
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    /**
     * Child index equals page position, which selectTab, getCurrView and the tap tags all rely on.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    /**
     * The tag is the Integer page index set in addTab. A tap moves the pager, and its
     * onPageSelected then reselects the tab.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            mViewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fillViewport the tab row stretches to the full width when the tabs are narrower,
        // and weight 1 on each tab shares the spare width equally.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early, so the listener is not registered twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // The adapter is required because notifyDataSetChanged reads its count and titles
        // immediately.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binding first is required, because setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so call this after the adapter's pages change. A null
        // title becomes empty text and an icon id of 0 means no icon.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title, iconAdapter != null ? iconAdapter.getIconResId(i) : 0);
        }
        selectTab(mViewPager.getCurrentItem());
        requestLayout();
    }

    private void addTab(int index, CharSequence text, int iconResId) {
        TextView tab = new TextView(getContext());
        tab.setTag(index);
        tab.setFocusable(true);
        tab.setOnClickListener(mTabClickListener);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(15);
        // 12dp in pixels, for example 24 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        // A ColorStateList uses the first state set that matches, and the empty set matches
        // anything, so it must come last. The same holds for the background states below.
        tab.setTextColor(new ColorStateList(new int[][] {STATE_SELECTED, {}},
                new int[] {Color.parseColor("#1E88E5"), Color.parseColor("#555555")}));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(STATE_SELECTED, new ColorDrawable(Color.parseColor("#E3F2FD")));
        bg.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
        tab.setBackground(bg);
        if (iconResId != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * An index with no tab, such as -1, leaves every tab unselected and scrolls nothing.
     */
    private void selectTab(int item) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                // Posted so it runs after layout, when a newly added tab has its real position.
                // Example: strip 1000 px wide, tab at left 1200 and 200 wide, giving a scroll of
                // 1200 - 400 = 800, which centres the tab.
                post(new Runnable() {
                    public void run() {
                        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Selecting the tab directly keeps it in step without waiting for the pager's callback.
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getViewCount() {
        return mTabLayout.getChildCount();
    }

    @Override
    public View getCurrView(int currItem) {
        // Returns null for a position with no tab.
        return mTabLayout.getChildAt(currItem);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the outside listener hears of the change.
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
