/*
 * Lays its children side by side, each the container's full size, and shows one of them by
 * scrolling the container. A drag moves the content directly. On release, snapToScreen picks the
 * target screen, animates there with a Scroller that computeScroll drives, and notifies the
 * listener.
 */
package com.eltevan.apps.zhhn.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏容器：每个子 View 占一屏，左右拖动超过四分之一屏宽时切到相邻一屏，切屏后回调 OnScreenChangeListener。
 */
public class ScrollLayout extends ViewGroup {

	private final Scroller mScroller;
	private final int mTouchSlop;
	private int mCurScreen;
	private float mDownX;
	private float mLastX;
	private OnScreenChangeListener mOnScreenChangeListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is forced to exactly the container's measured size, so one child fills one
		// screen.
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Keeps the current screen in view after a relayout; a width of 1080 on screen 2 gives a
		// scroll of 2160.
		scrollTo(mCurScreen * width, 0);
	}

	public int getCurrentScreenIndex() {
		return mCurScreen;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// mLastX is set here too because, once a move is intercepted, onTouchEvent gets no
			// down of its own to start from.
			mDownX = mLastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(event.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = (getChildCount() - 1) * getWidth();
			// Moving the finger left raises the scroll; the result is clamped between the first
			// and the last screen.
			scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) (mLastX - x))), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = x - mDownX;
			int quarter = getWidth() / 4;
			// A width of 1080 gives a quarter of 270: a drag of -300 goes to the next screen, and
			// one of 200 stays put.
			snapToScreen(dx < -quarter ? mCurScreen + 1 : dx > quarter ? mCurScreen - 1 : mCurScreen);
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Two milliseconds per pixel, so a 540 px distance animates for 1080 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// mCurScreen changes and the listener fires at once, before the animation ends, and only
		// when the index really changes.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mOnScreenChangeListener != null) {
				mOnScreenChangeListener.onScreenChange(mCurScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}
}
