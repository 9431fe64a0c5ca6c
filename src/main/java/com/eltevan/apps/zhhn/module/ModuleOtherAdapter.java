/*
 * Adapts a list of SubSystem items to grid cells that show an image loaded with Glide and a title.
 * The list is held by reference and changed in place by addItem and remove, and each of them
 * notifies the grid. setVisible(false) hides the last cell, and setRemove must name a position
 * before remove() is called.
 */
package com.eltevan.apps.zhhn.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;

import java.util.List;

/**
 * The services of the module manager's lower grid. An item added while moving stays hidden until
 * setVisible(true); setRemove marks the item that remove() then drops.
 */
public class ModuleOtherAdapter extends BaseAdapter {
    protected Context context;
    public List<SubSystem> channelList;
    /**
     * While false, getView hides the cell at the last position, which is where addItem appends.
     */
    private boolean isVisible = true;
    /**
     * -1 means nothing is marked; remove() resets it to this value after dropping the item.
     */
    private int removePosition = -1;

    public ModuleOtherAdapter(Context context, List<SubSystem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public SubSystem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_grid_item, parent, false);
        }
        ImageView img = BaseViewHolder.get(convertView, R.id.mine_item_image);
        TextView title = BaseViewHolder.get(convertView, R.id.mine_item_title);
        SubSystem item = getItem(position);
        // The default icon shows while the image loads and whenever loading fails.
        Glide.with(context).load(item.getAa0208())
                .placeholder(R.drawable.act_service_defalt_ico)
                .error(R.drawable.act_service_defalt_ico)
                .into(img);
        title.setText(item.getAa0202());
        // Only the last position is hidden while isVisible is false; every other cell is set back
        // to VISIBLE, because recycled views may still carry the hidden state.
        convertView.setVisibility(!isVisible && position == channelList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void setVisible(boolean visible) {
        // Does not notify the grid itself, so the change shows on the next redraw, such as the one
        // addItem or remove triggers.
        isVisible = visible;
    }

    public void addItem(SubSystem item) {
        channelList.add(item);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
    }

    public void remove() {
        // Needs a position from setRemove first; with the default of -1, List.remove(int) throws
        // IndexOutOfBoundsException.
        channelList.remove(removePosition);
        removePosition = -1;
        notifyDataSetChanged();
    }
}
