/*
 * A list-backed adapter whose rows all use one layout. getView gets a ViewHolder from
 * ViewHolder.get, which inflates a new row or reuses a recycled one, then passes it and the item
 * to the subclass's convert.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list, every row from the same layout; subclasses fill a row in
 * convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * The list is kept by reference, so edits show after notifyDataSetChanged. A null list makes
     * getCount throw.
     */
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * Rows are recycled, so convert must set every view on each call or old values will remain.
     */
    public abstract void convert(ViewHolder helper, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
