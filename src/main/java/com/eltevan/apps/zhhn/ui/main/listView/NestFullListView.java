/*
 * updateUI rebuilds the children. For each data item it takes the holder at the same index or
 * inflates a new one, binds it through the adapter, adds its view and attaches the click handler.
 * Holders are dropped only when the layout id changes. When the list shrinks, the extra holders
 * stay cached for later. Calling setOnItemClickListener also rebinds the current children, so it
 * may be called before or after setAdapter.
 */
package com.eltevan.apps.zhhn.ui.main.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that lays out every item at full height, for lists nested in a scrolling row.
 * Child i is the view of item i. Item views are kept and rebound when the next adapter uses the
 * same layout.
 */
public class NestFullListView extends LinearLayout {
    private NestFullListViewAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private final List<NestFullViewHolder> mHolders = new ArrayList<NestFullViewHolder>();
    /**
     * This is 0 until the first update, so the first real layout id clears the still empty cache.
     */
    private int mHolderLayoutId;

    public interface OnItemClickListener {
        void onItemClick(NestFullListView parent, View view, int position);
    }

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullListViewAdapter adapter) {
        mAdapter = adapter;
        updateUI();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Positions follow child order, which matches data order after updateUI.
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    @SuppressWarnings("unchecked")
    public void updateUI() {
        // Reused views must be detached first; adding a view that still has a parent throws.
        removeAllViews();
        if (mAdapter == null || mAdapter.getDatas() == null) {
            return;
        }
        // Example: with layout A and 5 items, holders 0–4 are built. A later adapter with layout A
        // and 3 items reuses holders 0–2 and keeps 3–4 cached. One with layout B clears them all
        // and inflates new holders.
        if (mHolderLayoutId != mAdapter.getLayoutId()) {
            mHolders.clear();
            mHolderLayoutId = mAdapter.getLayoutId();
        }
        List datas = mAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            // Holders grow one at a time in index order, so i equals the size exactly when a new
            // holder is needed.
            if (i == mHolders.size()) {
                // Passing this as the parent gives the view the right LayoutParams without
                // attaching it yet.
                mHolders.add(new NestFullViewHolder(LayoutInflater.from(getContext())
                        .inflate(mAdapter.getLayoutId(), this, false)));
            }
            NestFullViewHolder holder = mHolders.get(i);
            mAdapter.onBind(i, datas.get(i), holder);
            addView(holder.getConvertView());
            bindClick(holder.getConvertView(), i);
        }
    }

    private void bindClick(View view, final int position) {
        // With no listener nothing is attached, and a reused view keeps any click handler it was
        // given earlier.
        if (mOnItemClickListener == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time, since the field may have been set to null after
                // binding.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(NestFullListView.this, v, position);
                }
            }
        });
    }
}
