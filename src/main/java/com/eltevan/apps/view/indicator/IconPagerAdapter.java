package com.eltevan.apps.view.indicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    public int getIconResId(int index);
    
    /**
     * Return the number of views available.
     */
    int getCount();
}
