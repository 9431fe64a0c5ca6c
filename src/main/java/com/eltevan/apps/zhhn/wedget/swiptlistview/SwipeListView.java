/*
 * Adds a footer row to a ListView and turns reaching that row into a page request. An idle scroll
 * with the footer as the last visible position and a tap on the footer both go through onBottom.
 * onBottom asks only when a listener is set, nothing is loading, more pages remain and the footer
 * content is visible. mLoading stays true until onBottomComplete, which limits it to one request
 * per page. The view keeps the scroll-listener slot for itself and forwards events to the listener
 * callers set.
 */
package com.eltevan.apps.zhhn.wedget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

/**
 * 带“加载更多”底部的 ListView：滑到底部停下或点击底部时回调 setOnBottomListener 设置的监听（加载下一页），
 * 加载中不再回调，直到调用 onBottomComplete；setHasMore(false) 后底部显示“没有更多了”且不再回调；
 * setFooterVisible 显示/隐藏底部。
 */
public class SwipeListView extends ListView implements AbsListView.OnScrollListener {

    private final View mFooterContent;
    private final TextView mFooterText;
    private final ProgressBar mFooterProgress;
    private View.OnClickListener mOnBottomListener;
    private OnScrollListener mOnScrollListener;
    /**
     * True from a request until onBottomComplete; while true, every trigger is ignored.
     */
    private boolean mLoading;
    private boolean mHasMore = true;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 隐藏时只隐藏内层内容，外层容器高度随之为 0，列表不留空白
        FrameLayout footer = new FrameLayout(context);
        mFooterContent = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_bar, footer, false);
        footer.addView(mFooterContent);
        mFooterText = (TextView) mFooterContent.findViewById(R.id.pull_to_refresh_text);
        mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.pull_to_refresh_progress);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        // Added as not selectable, so the footer row fires no item click; taps reach
        // mFooterContent's own listener instead.
        addFooterView(footer, null, false);
        // Calls super directly because the overridden setOnScrollListener only stores the caller's
        // listener; without this the bottom check would never run.
        super.setOnScrollListener(this);
        updateFooter();
    }

    public void setOnBottomListener(View.OnClickListener onBottomListener) {
        mOnBottomListener = onBottomListener;
    }

    public void onBottomComplete() {
        mLoading = false;
        updateFooter();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        updateFooter();
    }

    public void setFooterVisible(boolean visible) {
        mFooterContent.setVisibility(visible ? VISIBLE : GONE);
    }

    private void onBottom() {
        if (mOnBottomListener != null && !mLoading && mHasMore && mFooterContent.getVisibility() == VISIBLE) {
            // Set before the listener is called, so a second trigger during the callback is
            // ignored.
            mLoading = true;
            updateFooter();
            mOnBottomListener.onClick(mFooterContent);
        }
    }

    private void updateFooter() {
        mFooterProgress.setVisibility(mLoading ? VISIBLE : GONE);
        // Loading wins over the has-more state: while loading, the text is the loading one even
        // after setHasMore(false).
        mFooterText.setText(mLoading ? "正在加载..." : mHasMore ? "加载更多" : "没有更多了");
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the last position is the footer itself: with 10 rows
        // the count is 11 and position 10 must be visible.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            onBottom();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
