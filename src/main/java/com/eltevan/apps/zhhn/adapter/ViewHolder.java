/*
 * ViewHolder.get either inflates a row and stores a new holder in its tag, or returns the holder
 * already in a recycled row's tag. getView caches findViewById results by id, so each view is
 * looked up once per row.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one inflated row, kept in the row's tag so a reused convertView keeps its looked-up
 * views.
 */
public class ViewHolder {
    /**
     * Per-row cache. An id that is not found stores null, so the lookup runs again next time.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    protected ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
            holder.mConvertView.setTag(holder);
            return holder;
        }
        // Relies on every convertView having come from this method, so that its tag is a holder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so calls can chain, as in helper.setText(a, x).setText(b, y).
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
