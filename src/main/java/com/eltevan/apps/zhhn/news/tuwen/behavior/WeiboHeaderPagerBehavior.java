/*
 * Moves the header by its translationY in answer to nested scrolls from a scrolling sibling, and
 * moves every sibling laid out below it by the same amount. Upward scrolls are taken by the header
 * first, in onNestedPreScroll. Downward scrolls reach the header only as the part the list could
 * not use, in onNestedScroll. When the gesture stops, a header left half-way is animated to fully
 * open (0) or fully closed (closedOffset), and the same animator serves closePager and openPager.
 * Every change goes through translate, which is the only place that updates mClosed and calls the
 * listener.
 */
package com.eltevan.apps.zhhn.news.tuwen.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * CoordinatorLayout 中头部（图片、页签等）的 Behavior：下方列表向上滚动时头部先随之上移，
 * 直到只剩 android:minHeight 的高度（收起）；列表回到顶部后继续下拉则头部下移展开。
 * 头部下方的兄弟 View 随头部一起平移。收起/展开时回调 OnPagerStateListener。
 */
public class WeiboHeaderPagerBehavior extends CoordinatorLayout.Behavior<View> {

    private static final int DURATION = 300;

    /**
     * Weak references, refreshed on each layout, so the behavior does not keep the views alive.
     */
    private WeakReference<CoordinatorLayout> mParent;
    private WeakReference<View> mChild;
    private OnPagerStateListener mPagerStateListener;
    private ValueAnimator mAnimator;
    /**
     * The last state sent to the listener; it starts as false, meaning open.
     */
    private boolean mClosed;

    public WeiboHeaderPagerBehavior() {
    }

    public WeiboHeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerStateListener(OnPagerStateListener pagerStateListener) {
        mPagerStateListener = pagerStateListener;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void closePager() {
        // Before the first layout mChild is null and the call does nothing; the same holds for
        // openPager.
        View child = mChild != null ? mChild.get() : null;
        if (child != null) {
            animateTo(child, closedOffset(child));
        }
    }

    public void openPager() {
        View child = mChild != null ? mChild.get() : null;
        if (child != null) {
            animateTo(child, 0);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        mParent = new WeakReference<>(parent);
        mChild = new WeakReference<>(child);
        // Returning false lets CoordinatorLayout lay the header out as usual; this call is used
        // only to capture the views.
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
            View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are followed.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
            View target, int nestedScrollAxes) {
        if (mAnimator != null) {
            // A new touch scroll stops any snap or pager animation, so the finger and the animator
            // never both move the header.
            mAnimator.cancel();
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
            int[] consumed) {
        // A positive dy means the content is scrolling up, and the header takes this movement
        // before the list does.
        if (dy > 0) {
            float old = child.getTranslationY();
            float t = MathUtils.constrain(old - dy, closedOffset(child), 0);
            // Reports how far the header really moved, so the list scrolls only the rest: moving
            // from -460 to -480 on a dy of 50 consumes 20 and leaves 30.
            consumed[1] = (int) (old - t);
            translate(child, t);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
            int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A negative unconsumed dy means the list is at its top and the finger is still pulling
        // down; subtracting it raises translationY toward 0.
        if (dyUnconsumed < 0) {
            translate(child, MathUtils.constrain(child.getTranslationY() - dyUnconsumed, closedOffset(child), 0));
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        float t = child.getTranslationY();
        int closed = closedOffset(child);
        if (t != 0 && t != closed) {
            // Snaps to the nearer end: with closed at -480, a translation of -300 lies past the
            // half-way point of -240 and closes, while -200 opens. When the header is already at
            // an end, nothing runs.
            animateTo(child, t < closed / 2f ? closed : 0);
        }
    }

    private int closedOffset(View child) {
        // The header's height less its minimum height, negated: 600 px with a 120 px minimum gives
        // -480.
        return -(child.getHeight() - ViewCompat.getMinimumHeight(child));
    }

    private void animateTo(final View child, float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current translation, so a snap continues smoothly from where the finger
        // left the header.
        mAnimator = ValueAnimator.ofFloat(child.getTranslationY(), target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through translate, so the siblings and the listener follow the
                // animation.
                translate(child, (Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void translate(View child, float translationY) {
        child.setTranslationY(translationY);
        CoordinatorLayout parent = mParent != null ? mParent.get() : null;
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                // getTop and getBottom are layout positions and ignore translation, so the set of
                // siblings being moved stays the same as the header slides.
                if (sibling != child && sibling.getTop() >= child.getBottom()) {
                    sibling.setTranslationY(translationY);
                }
            }
        }
        // The height check keeps a header that is not yet laid out from counting as closed: with
        // height 0 and a minimum of 120, closedOffset is 120, and a translation of 0 would pass.
        boolean closed = child.getHeight() > 0 && translationY <= closedOffset(child);
        // The listener hears only changes of state, not every frame.
        if (closed != mClosed) {
            mClosed = closed;
            if (mPagerStateListener != null) {
                if (closed) {
                    mPagerStateListener.onPagerClosed();
                } else {
                    mPagerStateListener.onPagerOpened();
                }
            }
        }
    }

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();
    }
}
