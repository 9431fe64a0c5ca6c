/*
 * Holds one inflated child row of an expandable list along with a cache of its subviews, keyed by
 * id. A new holder inflates the layout and tags the root view with itself. When the list hands
 * that root back as convertView, the static factory reads the tag instead of inflating again, then
 * refreshes the position fields. The setters use the same cached lookup and return the holder, so
 * calls can be chained.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ChildViewHolder {

    /**
     * Caches findViewById results by id for as long as this holder lives, which is as long as its
     * root view.
     */
    private final SparseArray<View> mViews;

    private View convertView;
    private int groupPosition;
    private int childPosition;
    private boolean isLastChild;

    private ChildViewHolder(Context context, ViewGroup parent, int layoutId, int groupPosition, int childPosition, boolean isLastChild) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.isLastChild = isLastChild;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false, so the parent supplies layout params while the list attaches the
        // row itself. The tag set next is what the factory casts back, so any convertView passed
        // to it must have been created by this class.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A recycled convertView returns its tagged holder with the new positions and isLastChild
     * applied, so the getters report the values of the current bind.
     */
    public static ChildViewHolder getChildViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int groupPosition, int childPosition, boolean isLastChild) {
        if (convertView == null) {
            return new ChildViewHolder(context, parent, layoutId, groupPosition, childPosition, isLastChild);
        } else {
            ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
            holder.groupPosition = groupPosition;
            holder.childPosition = childPosition;
            holder.isLastChild = isLastChild;
            return holder;
        }
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getChildView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
    /*
    为TextView设置字符串
     */

    public ChildViewHolder setText(int viewId, String text) {
        TextView view = getChildView(viewId);
        view.setText(text);
        return this;
    }
    /*
    为ImageView设置图片
     */

    public ChildViewHolder setImageBitmap(int viewId, Drawable drawable) {
        ImageView view = getChildView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public boolean isLastChild() {
        return isLastChild;
    }
}
