/*
 * Holds one adapter row's views. getView finds a view under itemView by id and caches it, and the
 * chained setters build on getView. Ids given to addOnClickListener are only recorded here;
 * OnItemClickListener reads them on a tap to choose between a child click and a row click.
 */
package com.eltevan.apps.zhhn.ui.main.recycle;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Row holder of BaseQuickAdapter. Views are looked up once and cached by id; the ids given to
 * addOnClickListener are reported to OnItemClickListener.onItemChildClick when tapped.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id that is not found stores null, so it is searched for again on the
     * next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Keeps insertion order without duplicates, so the first registered id whose view contains the
     * tap wins.
     */
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE frees the view's space instead of only hiding it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
