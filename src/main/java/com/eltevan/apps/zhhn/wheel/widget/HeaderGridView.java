/*
 * Lets a GridView show full-width header rows before its items by wrapping the caller's adapter.
 * The wrapper reserves header count times column count positions at the start. It draws the first
 * cell of each such row as a FullWidthLayout that measures to the grid's inner width, and fills
 * the rest of the row with invisible blanks of the header's height. With no headers when
 * setAdapter runs, the adapter is used unwrapped, and headers added later do not show until
 * setAdapter runs again.
 */
package com.eltevan.apps.zhhn.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的 GridView：每个头部占一整行（横跨所有列），排在格子之前。
 * addHeaderView 须在 setAdapter 之前调用；点击位置包含头部所占的格子数（头部数 × 列数）。
 */
public class HeaderGridView extends GridView {

    /**
     * Read live by the wrapper, so in a wrapped grid a header added later changes headerCells and
     * shifts every item.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter or an empty header list goes straight to GridView.
        super.setAdapter(mHeaderViews.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // Keeps the column count at 1 or more, so headerCells and the division and modulo in
        // getView never work with zero or a negative count.
        return Math.max(1, getNumColumns());
    }

    /** 头部所在的格子：宽度撑满整个 GridView */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus its left and right padding, made EXACTLY, so
            // the header spans all columns and not just the first cell.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 前 头部数 × 列数 个位置给头部：每行第一格放头部，其余格子是与头部等高的空白 */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the inner adapter's change and invalidation events, so the grid refreshes
            // when the wrapped data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // With 2 headers and 3 columns, positions 0 to 5 belong to headers and item 0 sits at
            // position 6.
            return mHeaderViews.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header positions carry no item and an id of -1; item positions are shifted back by
            // headerCells before the inner adapter is asked.
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header cells are disabled through isEnabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells add no view type of their own because they are marked ignored in
            // getItemViewType.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // 头部格子不参与复用
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            // The row index picks the header: position 4 with 3 columns is row 1, the second
            // header.
            final View header = mHeaderViews.get(position / columns());
            if (position % columns() == 0) {
                // A view can have only one parent, so the header is taken out of its previous cell
                // before it goes into a fresh one on each call.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout cell = new FullWidthLayout(parent.getContext());
                cell.addView(header);
                return cell;
            }
            // 同一行的其余格子：空白，高度与头部相同
            View blank = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Reads the header's measured height each time the blank is measured and keeps
                    // the width the grid gives.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            // INVISIBLE keeps the blank's space in the row while drawing nothing.
            blank.setVisibility(INVISIBLE);
            return blank;
        }
    }
}
