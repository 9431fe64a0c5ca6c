/*
 * Narrows what the refresh layout intercepts, one gesture at a time. Each down point is recorded,
 * and a gesture that turns mostly sideways is left to the children for the rest of its events.
 * Everything else goes to SwipeRefreshLayout's own handling.
 */
package com.eltevan.apps.zhhn.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局：横向滑动（如其中的轮播图、ViewPager）不当作下拉，只有竖向拖动才触发刷新。
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	private final int mTouchSlop;
	private float mPrevX;
	private float mPrevY;
	private boolean mDeclined;

	public CustomSwipeToRefresh(Context context) {
		this(context, null);
	}

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPrevX = event.getX();
			mPrevY = event.getY();
			mDeclined = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - mPrevX);
			// Distances are measured from the down point, not from the previous move. With a slop
			// of 16, a down at (100,200) and a move to (130,210) give 30 sideways against 10
			// upright, so the gesture is declined.
			if (mDeclined || (dx > mTouchSlop && dx > Math.abs(event.getY() - mPrevY))) {
				mDeclined = true;
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
