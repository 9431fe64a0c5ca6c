package com.eltevan.apps.zhhn.ui.main.recycle;

import android.content.Context;
import android.widget.FrameLayout;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.NewsListtAdapter;
import com.eltevan.apps.zhhn.entry.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * News list of a channel or of the favourites, with pull-to-refresh paging. Each row is the news
 * row NewsListtAdapter draws for the item's news type, placed in the row frame.
 */
public class PullToRefreshAdapter extends BaseQuickAdapter<NewsItem, BaseViewHolder> {
    private boolean mIsZhuanTi;
    private boolean mIsVideo;
    private boolean mIsFav;
    private NewsListtAdapter mRows;

    public PullToRefreshAdapter(Context context, List<NewsItem> data) {
        super(R.layout.adapter_news_row, data);
        mContext = context;
    }

    public void setIsZhuanTi(boolean isZhuanTi, boolean isVideo) {
        mIsZhuanTi = isZhuanTi;
        mIsVideo = isVideo;
        mRows = null;
    }

    public void setIsFav(boolean isFav) {
        mIsFav = isFav;
        mRows = null;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItem item, int position) {
        // The row adapter reads the same list, so its positions are the data indexes; the lists
        // handed in by the callers are ArrayLists.
        if (mRows == null || mRows.getArray() != getData()) {
            mRows = new NewsListtAdapter(mContext, (ArrayList<NewsItem>) getData(), false);
            mRows.setIsZhuanTi(mIsZhuanTi);
            mRows.setIsInfomation(!mIsVideo && !mIsFav);
        }
        FrameLayout row = helper.getView(R.id.adapter_news_row);
        row.removeAllViews();
        row.addView(mRows.getView(position - getHeaderLayoutCount(), null, row));
    }
}
