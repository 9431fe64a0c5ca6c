/*
 * Chainable setters over the inherited getView lookup. Each returns this, so calls can be strung
 * together, as in holder.setVisible(id, true).setTextColor(id2, color).
 */
package com.eltevan.apps.zhhn.ui.main.listView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.apps.zhhn.adapter.ViewHolder;

/**
 * Holder of one item view of a NestFullListView.
 */
public class NestFullViewHolder extends ViewHolder {

    public NestFullViewHolder(View convertView) {
        super(convertView);
    }

    public NestFullViewHolder setVisible(int viewId, boolean visible) {
        // False means GONE, so the hidden view takes no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    public NestFullViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public NestFullViewHolder setViewLayoutParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
        return this;
    }
}
