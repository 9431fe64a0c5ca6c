package com.eltevan.apps.view.indicator;

import android.support.v4.view.ViewPager;
import android.view.View;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view, int initialPosition);
    
    public void setViewPager(ViewPager view);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    public void setCurrentItem(int item);

    
    /**
     * Set a callback listener for page changed events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
    /**
     * 获取viewPager中总共有多少页面,当前滚动到某页面<br>
     */
    public int getViewCount();
    /**
     * 获取当前页面
     */
    public View getCurrView(int currItem);
}
