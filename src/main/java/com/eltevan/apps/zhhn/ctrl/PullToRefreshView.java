/*
 * Stacks a header bar, the content view and a footer bar. The header is hidden above the top by a
 * negative margin, and the footer lies below the visible area. A vertical drag is intercepted only
 * when the content already sits at the matching edge. onTouchEvent then scrolls the whole
 * container and flips the bar's label as the pull crosses the bar's height. Releasing past that
 * height calls the listener and keeps the bar in view until the matching complete method is
 * called.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

/**
 * 下拉刷新、上拉加载更多的容器：包住一个可滚动的内容 View（ListView、ScrollView 等）。
 * 内容在顶部时下拉，松手后回调 OnHeaderRefreshListener；在底部时上拉，松手后回调 OnFooterRefreshListener。
 * 调用方处理完后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收起头部/底部。
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private View mHeaderView;
    private View mFooterView;
    private TextView mHeaderText;
    private TextView mFooterText;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mHeaderState = STATE_PULL;
    private int mFooterState = STATE_PULL;
    /**
     * PULL_DOWN, PULL_UP, or 0 when no pull is under way; it is reset on every up or cancel.
     */
    private int mPullState;
    private int mLastY;
    private int mDownY;
    private final int mTouchSlop;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = inflateBar();
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        // Measured unspecified in inflateBar before any layout, so this is the bar's natural
        // height.
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative margin equal to its height hides the header just above the top edge.
        params.topMargin = -mHeaderHeight;
        addView(mHeaderView, params);
        mHeaderText.setText("下拉刷新");
    }

    private View inflateBar() {
        View bar = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_bar, this, false);
        bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added in onFinishInflate, after the layout's own children, so the footer comes last:
        // header, content, footer.
        mFooterView = inflateBar();
        mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_text);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        mFooterHeight = mFooterView.getMeasuredHeight();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        mFooterText.setText("上拉加载更多");
    }

    /** 头部与底部之间的内容 View */
    private View getContentView() {
        // Child 1 is used only when there are at least three children; with just the two bars it
        // is null and no pull starts.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = y;
                // Returning true takes the rest of the gesture away from the content; the check
                // also records the pull direction.
                return isRefreshViewScroll(y - mDownY);
        }
        return false;
    }

    private boolean isRefreshViewScroll(int deltaY) {
        View content = getContentView();
        // While either bar is refreshing no new pull starts, and travel under the touch slop does
        // not count yet.
        if (content == null || mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING
                || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        // A listener must be set and the content must be unable to scroll further up; the next
        // branch mirrors this for pulling up.
        if (deltaY > 0 && mOnHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && mOnFooterRefreshListener != null && !content.canScrollVertically(1)) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有消费的按下事件也会到这里，照常记录起点
                mDownY = y;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the content did not take the down event, moves come here without
                // interception, so the same check runs here and moves are swallowed until it
                // passes.
                if (mPullState == 0 && !isRefreshViewScroll(y - mDownY)) {
                    return true;
                }
                // This is the step since the previous event, not since the down, so each move adds
                // only its own half.
                int deltaY = y - mLastY;
                mLastY = y;
                int offset = changeOffset(deltaY);
                if (mPullState == PULL_DOWN) {
                    // With a 60 px header the label turns to release once the offset reaches 60,
                    // after about 120 px of finger travel.
                    setHeaderState(offset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                } else if (mPullState == PULL_UP) {
                    setFooterState(-offset >= mFooterHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release in the release state starts a refresh; any other ended pull
                // springs back to rest.
                if (mPullState == PULL_DOWN && mHeaderState == STATE_RELEASE) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP && mFooterState == STATE_RELEASE) {
                    footerRefreshing();
                } else if (mPullState != 0) {
                    scrollTo(0, 0);
                }
                mPullState = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 按手指移动距离的一半移动整个容器（头部在内容上方、底部在内容下方，平时都在可见区域外），
     * 返回下移的距离：下拉为正，不超过头部高度的两倍；上拉为负，不超过底部高度的两倍。
     */
    private int changeOffset(int deltaY) {
        // The current offset plus half the step, using integer division, so a 1 px step moves
        // nothing. A scroll of -40 and a step of 30 give 55; a 60 px header caps the offset at
        // 120.
        int offset = -getScrollY() + deltaY / 2;
        if (mPullState == PULL_DOWN) {
            offset = Math.max(0, Math.min(offset, 2 * mHeaderHeight));
        } else {
            offset = Math.min(0, Math.max(offset, -2 * mFooterHeight));
        }
        scrollTo(0, -offset);
        return offset;
    }

    private void setHeaderState(int state) {
        // Text and progress are updated only when the state really changes.
        if (mHeaderState != state) {
            mHeaderState = state;
            mHeaderText.setText(state == STATE_RELEASE ? "松开后刷新" : state == STATE_REFRESHING ? "正在刷新..." : "下拉刷新");
            mHeaderProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        }
    }

    private void setFooterState(int state) {
        if (mFooterState != state) {
            mFooterState = state;
            mFooterText.setText(state == STATE_RELEASE ? "松开后加载" : state == STATE_REFRESHING ? "正在加载..." : "上拉加载更多");
            mFooterProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        }
    }

    private void headerRefreshing() {
        setHeaderState(STATE_REFRESHING);
        // Holds the header fully in view for as long as the refresh lasts.
        scrollTo(0, -mHeaderHeight);
        // The listener was checked non-null when the pull began.
        mOnHeaderRefreshListener.onHeaderRefresh(this);
    }

    private void footerRefreshing() {
        setFooterState(STATE_REFRESHING);
        scrollTo(0, mFooterHeight);
        mOnFooterRefreshListener.onFooterRefresh(this);
    }

    /**
     * Until this is called the header stays in the refreshing state and isRefreshViewScroll
     * refuses every pull.
     */
    public void onHeaderRefreshComplete() {
        scrollTo(0, 0);
        setHeaderState(STATE_PULL);
    }

    public void onFooterRefreshComplete() {
        scrollTo(0, 0);
        setFooterState(STATE_PULL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
