/*
 * Group-row counterpart of ChildViewHolder: it inflates the group layout once and tags the root
 * with itself. On reuse, the static factory returns that tagged holder with the new position and
 * expanded state applied. Subviews are cached in mViews after lookup, and the setters go through
 * that lookup and return the holder for chaining.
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

public class GroupViewHolder {

    private final SparseArray<View> mViews;

    private View mconvertView;
    private int mgroupPosition;
    private boolean isExpanded;

    private GroupViewHolder(Context context, ViewGroup parent, int layoutId, int mgroupPosition, boolean isExpanded) {
        this.isExpanded = isExpanded;
        this.mgroupPosition = mgroupPosition;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false, so the expandable list attaches the row itself. The tag set next
        // is what getGroupViewHolder casts back, so a convertView given to it must have been
        // created here.
        mconvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mconvertView.setTag(this);
    }

    /**
     * A recycled convertView returns its tagged holder with the new position and isExpanded
     * applied, so the getters report the values of the current bind.
     */
    public static GroupViewHolder getGroupViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int mgroupPosition, boolean isExpanded) {
        if (convertView == null) {
            return new GroupViewHolder(context, parent, layoutId, mgroupPosition, isExpanded);
        } else {
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            holder.mgroupPosition = mgroupPosition;
            holder.isExpanded = isExpanded;
            return holder;
        }
    }

    public View getConvertView() {
        return mconvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getGroupView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mconvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
    /*
    为TextView设置字符串
     */

    public GroupViewHolder setText(int viewId, String mtext) {
        TextView view = getGroupView(viewId);
        view.setText(mtext);
        return this;
    }

    /*
    为ImageView设置图片
     */
    public GroupViewHolder setImageBitmap(int viewId, Drawable drawable) {
        ImageView view = getGroupView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public int getPosition() {
        return mgroupPosition;
    }

    public boolean isExpanded() {
        return isExpanded;
    }


}
