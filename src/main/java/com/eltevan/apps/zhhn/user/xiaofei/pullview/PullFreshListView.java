/*
 * Maps load-more calls onto SwipeListView's bottom hooks. The listener is wrapped in a click
 * listener given to setOnBottomListener, setLoadEnable maps to setFooterVisible, and stopLoadMore
 * maps to onBottomComplete.
 */
package com.eltevan.apps.zhhn.user.xiaofei.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;

/**
 * 可加载更多的 ListView：滑到底部或点击底部时回调 ListViewPlusListener.onLoadMore，
 * 调用方加载完后调用 stopLoadMore；setLoadEnable(false) 关闭加载更多并隐藏底部。
 */
public class PullFreshListView extends SwipeListView {

	public PullFreshListView(Context context) {
		super(context);
	}

	public PullFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListViewPlusListener(final ListViewPlusListener listener) {
		// The listener is captured as it is, so a null one fails only when onLoadMore is called.
		setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLoadMore();
			}
		});
	}

	public void setLoadEnable(boolean enable) {
		setFooterVisible(enable);
	}

	public void stopLoadMore() {
		onBottomComplete();
	}

	public interface ListViewPlusListener {
		void onLoadMore();
	}
}
