/*
 * Turns taps on a RecyclerView into row and child callbacks. A GestureDetector, rebuilt whenever a
 * different RecyclerView arrives, sees every intercepted event. On a single tap up, onTap finds
 * the row under the finger and maps its adapter position to a data index. It then tests the row's
 * registered child ids before falling back to the row click.
 */
package com.eltevan.apps.zhhn.ui.main.recycle.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;

/**
 * Added with RecyclerView.addOnItemTouchListener over a BaseQuickAdapter. A tap on a data row
 * calls onSimpleItemClick with the data index (header rows not counted); a tap on a view the row
 * registered with addOnClickListener calls onItemChildClick instead. Header, footer, empty and
 * load-more rows are not reported. Touches are never consumed, so the rows' own listeners still
 * run.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Holds the RecyclerView last seen. A different one gets a new detector built with its own
     * context.
     */
    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Does nothing by default; override it to handle child taps.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return onTap(event);
                }
            });
        }
        // Every event reaches the detector, and returning false leaves RecyclerView and the rows
        // handling it.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    private boolean onTap(MotionEvent e) {
        View item = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (item == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(item);
        // With a header row, adapter position 4 is data index 3.
        int position = holder.getAdapterPosition() - adapter.getHeaderLayoutCount();
        // Rejects rows that are mid-change and positions that fall on the header, empty, footer or
        // load-more rows.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION
                || position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        if (holder instanceof BaseViewHolder) {
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View child = item.findViewById(id);
                // Hidden children cannot take the tap.
                if (child != null && child.isShown()) {
                    Rect rect = new Rect();
                    child.getDrawingRect(rect);
                    // Moves the child's bounds into RecyclerView coordinates, the same frame as
                    // the event's x and y.
                    mRecyclerView.offsetDescendantRectToMyCoords(child, rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        onItemChildClick(adapter, child, position);
                        return true;
                    }
                }
            }
        }
        onSimpleItemClick(adapter, item, position);
        // The result goes to the GestureDetector only; the touch is still not consumed.
        return true;
    }
}
