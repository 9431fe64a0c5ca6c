package com.eltevan.apps.zhhn.news.tuwen.widget;

import android.view.View;

/**
 * Interface for views that use
 * {@link #isStickyView(View)} to indicate whether that
 * view is currently the "pinned section".
 */
public interface StickyView {

	public boolean isStickyView(View view);

	public int getStickViewType();

}
