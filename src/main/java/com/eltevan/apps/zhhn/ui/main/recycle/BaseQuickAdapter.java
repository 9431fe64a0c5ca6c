/*
 * Backs a RecyclerView with a list of T and up to four kinds of fixed rows. getItemCount,
 * getItemViewType, onBindViewHolder and the notify calls all compute positions from the same
 * counters (header, empty, footer and load-more), so a change to one count must be mirrored
 * everywhere. Paging works as a small state machine. Binding the load-more row in the default
 * state calls the listener, and the caller answers with loadMoreComplete, loadMoreEnd or
 * loadMoreFail. Subclasses supply convert and can split data rows into several types through
 * getDefItemViewType.
 */
package com.eltevan.apps.zhhn.ui.main.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eltevan.apps.zhhn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one row layout per item. Adapter positions run: one
 * header row (holding every header view) if any, the data rows or the empty view when there is no
 * data, one footer row if any, then the load-more row while load-more is on and there is data.
 * convert gets the adapter position, so with a header data index n is drawn at position n + 1.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * View types of the fixed rows. They must differ from each other and from every type
     * getDefItemViewType returns, including its default 0.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Load-more states. DEFAULT means the next bind of the row calls the listener, LOADING means a
     * request is out, FAIL shows the retry view, and END shows the end view.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    /**
     * Taken from the first parent in onCreateViewHolder unless a subclass has already set it.
     */
    protected Context mContext;
    protected int mLayoutResId;
    /**
     * Never null, because the constructor and setNewData both replace null with an empty
     * ArrayList. The list passed in is kept, not copied, so addData also changes the caller's
     * list.
     */
    protected List<T> mData;

    /**
     * Created on the first addHeaderView. Every header view stacks inside it, and together they
     * count as one adapter row.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * Holds at most one view, because setEmptyView clears it first.
     */
    private FrameLayout mEmptyLayout;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    /** false after loadMoreEnd: no further request until new data is set */
    private boolean mNextLoadEnable = false;
    /**
     * Set by loadMoreEnd. While mNextLoadEnable is false, it hides the load-more row instead of
     * showing the end state.
     */
    private boolean mLoadMoreEndGone = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    /**
     * Takes a data index, not an adapter position. Out of range it returns null instead of
     * throwing. With a header, adapter position 3 is getItem(2).
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Paging is reset only when a listener is set, so a list ended by loadMoreEnd asks for pages
     * again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        addData(mData.size(), newData);
    }

    /**
     * position is a data index from 0 to size, and a larger one makes addAll throw. With a header,
     * 2 items added at index 5 are announced as adapter positions 6 and 7.
     */
    public void addData(int position, List<T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(position, newData);
        // While empty, the empty view held the data's place, so the rows are redrawn whole.
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + position, newData.size());
        }
    }

    public int getHeaderLayoutCount() {
        // This is 0 or 1 however many header views there are.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        // This is 1 only when an empty view has been set and there is no data; the empty view then
        // takes the single row the data would have used.
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        // There is no row without a listener, while load-more is disabled, or with no data, so the
        // empty view stands alone.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        // After loadMoreEnd(true) the row is gone; after loadMoreEnd(false) it stays to show the
        // end.
        return !mNextLoadEnable && mLoadMoreEndGone ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        // This is the position right after the footer row: a header, 10 items and a footer put it
        // at 12.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext());
        }
        detach(header);
        mHeaderLayout.addView(header);
        // Only the first header inserts row 0. Later header views grow that row in place without a
        // notification.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void removeHeaderView(View header) {
        // Returns when there is no header row, which also keeps mHeaderLayout non-null below.
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        // The row is removed only when its last view leaves.
        if (mHeaderLayout.getChildCount() == 0) {
            notifyItemRemoved(0);
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            // The footer follows the data rows or the empty row. With a header, no data and an
            // empty view it goes at 1 + 1 = 2; with a header and 4 items it goes at 5.
            notifyItemInserted(getHeaderLayoutCount() + Math.max(mData.size(), getEmptyViewCount()));
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            // This is the same position as in addFooterView; removing the view does not change it.
            notifyItemRemoved(getHeaderLayoutCount() + Math.max(mData.size(), getEmptyViewCount()));
        }
    }

    /**
     * Shown in place of the rows while the data is empty; header and footer stay around it.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Replaces any earlier empty view.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        // A redraw is needed only when the empty view is showing right now.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        // Inflated with viewGroup as parent, to get its layout params, but not attached to it.
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    /**
     * Load-more is switched on as well. No change is notified here, so the row appears after the
     * next notify.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
    }

    public void setEnableLoadMore(boolean enable) {
        // Comparing the counts before and after means the row is inserted or removed only when it
        // really appears or vanishes; for example, disabling with no data changes nothing.
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            // A re-shown row starts in the default state, so binding it asks for a page.
            mLoadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** The page asked for has arrived; the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        // Without a row there is nothing to update, and no non-existent position gets notified.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        // If the row is on screen, the rebind this triggers finds the default state and asks for
        // the next page at once.
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** No more pages: the row shows the end, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        if (gone) {
            // With gone set, the row count is already 0 here. Its position is the same either way,
            // because it counts only the header, data and footer rows.
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            // END is not DEFAULT, so later binds show the end view and request nothing until
            // setNewData resets the state.
            mLoadMoreStatus = STATUS_END;
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The row offers a retry; a tap on it asks for the page again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // FAIL blocks further requests until the row is tapped (see createLoadMoreViewHolder).
        mLoadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    @Override
    public int getItemCount() {
        // The empty row replaces the data rows. A header, 5 items, a footer and load-more give 1 +
        // 5 + 1 + 1 = 8; a header, an empty view and a footer give 3.
        int rows = getEmptyViewCount() == 1 ? 1 : mData.size();
        return getHeaderLayoutCount() + rows + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        int rows = getEmptyViewCount() == 1 ? 1 : mData.size();
        if (index < rows) {
            return mData.isEmpty() ? EMPTY_VIEW : getDefItemViewType(index);
        }
        // Past the data comes the footer row, if present, then the load-more row. With a header, 5
        // items and a footer, position 7 gives index 6, and 6 - 5 = 1 is not below 1, so the type
        // is LOADING_VIEW.
        return index - rows < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /**
     * Gives the type of the data row at a data index. Overrides must avoid the fixed-row
     * constants.
     */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Fixed rows reuse the layouts built by the add and set methods instead of inflating new
        // ones.
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return createBaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return createLoadMoreViewHolder(parent);
            default:
                return createBaseViewHolder(getItemView(mLayoutResId, parent));
        }
    }

    /**
     * Inflates against parent to get layout params but does not attach, because RecyclerView
     * attaches rows itself.
     */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The cast is unchecked, so a subclass whose K is narrower than BaseViewHolder must
        // override this.
        return (K) new BaseViewHolder(view);
    }

    private K createLoadMoreViewHolder(ViewGroup parent) {
        K holder = createBaseViewHolder(getItemView(R.layout.quick_view_load_more, parent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed row reacts to a tap: it goes back to default, and the rebind this
                // triggers calls the listener again.
                if (mLoadMoreStatus == STATUS_FAIL) {
                    mLoadMoreStatus = STATUS_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                // Fixed rows carry their own views, so there is nothing to bind.
                break;
            case LOADING_VIEW:
                // Reaching the row asks for the next page once; the caller answers with
                // loadMoreComplete, loadMoreEnd or loadMoreFail.
                if (mLoadMoreStatus == STATUS_DEFAULT) {
                    mLoadMoreStatus = STATUS_LOADING;
                    // The listener cannot be null here, because the row exists only while one is
                    // set.
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                holder.setVisible(R.id.quick_load_more_loading, mLoadMoreStatus == STATUS_LOADING)
                        .setVisible(R.id.quick_load_more_fail, mLoadMoreStatus == STATUS_FAIL)
                        .setVisible(R.id.quick_load_more_end, mLoadMoreStatus == STATUS_END);
                break;
            default:
                // The data index is the adapter position minus the header row, but convert still
                // receives the adapter position.
                convert(holder, mData.get(position - getHeaderLayoutCount()), position);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The check runs only when the adapter is attached, so the GridLayoutManager must be set
        // before setAdapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Header, footer, empty and load-more rows span the whole grid width.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean fixed = type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
                    return fixed ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * A full-width, wrap-height vertical container lets several header or footer views stack in
     * one row.
     */
    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** A view handed over from an earlier adapter leaves its old parent first. */
    private static void detach(View view) {
        // ViewGroup.addView throws if the child still has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
