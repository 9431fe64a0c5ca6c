/*
 * Generic base for expandable lists: groups come from mGroupDatas, and the children of group g
 * come from mDatas.get(g). For each group or child row, getGroupView or getChildView gets a
 * recycled or new holder, passes it with the data item to the subclass's convertGroup or
 * convertChild, and returns the holder's root view. Subclasses only fill rows in, while counts,
 * lookups and ids are handled here.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class ExpannableBaseAdapter<T, V> extends BaseExpandableListAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Holds one inner list per group, in the same order as mGroupDatas. It needs at least as many
     * entries as there are groups, since getChildrenCount and getChild index it by group position.
     */
    protected List<List<T>> mDatas;
    protected List<V> mGroupDatas;
    protected final int mItemGroupLayoutId;
    protected final int mItemChildLayoutId;

    public ExpannableBaseAdapter(Context context, List<List<T>> mDatas, List<V> mGroupDatas, int mItemGroupLayoutId, int mItemChildLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mGroupDatas = mGroupDatas;
        this.mItemGroupLayoutId = mItemGroupLayoutId;
        this.mItemChildLayoutId = mItemChildLayoutId;
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds() returning false. The id of a given
        // item changes whenever items before it are inserted or removed.
        return childPosition;
    }

    @Override
    public View getGroupView(int mgroupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = getGroupViewHolder(convertView, parent, mgroupPosition, isExpanded);
        // The holder's position and expanded state are updated before convertGroup runs, so
        // subclasses can read them from the holder.
        convertGroup(groupViewHolder, mGroupDatas.get(mgroupPosition));
        return groupViewHolder.getConvertView();
    }

    private GroupViewHolder getGroupViewHolder(View convertView, ViewGroup parent, int mgroupPosition, boolean isExpanded) {
        return GroupViewHolder.getGroupViewHolder(mContext, convertView, parent, mItemGroupLayoutId, mgroupPosition, isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = getChildViewHolder(groupPosition, childPosition, isLastChild, convertView, parent);
        // getChild resolves the item, so convertChild receives
        // mDatas.get(groupPosition).get(childPosition).
        convertChild(childViewHolder, getChild(groupPosition, childPosition));
        return childViewHolder.getConvertView();
    }

    private ChildViewHolder getChildViewHolder(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return ChildViewHolder.getChildViewHolder(mContext, convertView, parent, mItemChildLayoutId, groupPosition, childPosition, isLastChild);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDatas.get(groupPosition).size();
    }

    @Override
    public V getGroup(int groupPosition) {
        return mGroupDatas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupDatas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called on every bind, whether the row is new or recycled, so it must set every view it
     * touches.
     */
    public abstract void convertChild(ChildViewHolder viewHolder, T item);

    public abstract void convertGroup(GroupViewHolder viewHolder, V item);

}
