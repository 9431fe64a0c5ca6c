/*
 * Builds each row in code as a plain TextView, with no layout file. Its height, padding and text
 * size are fixed when the view is created, while gravity, colour and text are applied on every
 * bind, so recycled rows follow the current settings.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the title bar's pop-up menu, one text per row. The points screen's one-entry menu
 * (setBoolXiaofei) centres its entry; the other menus start their entries at the left.
 */
public class PopMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> itemList;
    /**
     * Both settings are read at bind time, so set them before the list shows or call
     * notifyDataSetChanged afterwards.
     */
    private boolean boolXiaofei = false;
    private int textColor = Color.BLACK;

    public PopMenuAdapter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setBoolXiaofei(boolean boolXiaofei) {
        this.boolXiaofei = boolXiaofei;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is assumed to be a TextView made by this method.
        TextView item = (TextView) convertView;
        if (item == null) {
            // Row height is 45dp and side padding is 15dp. At density 3 these come to 135 px and
            // 45 px.
            float density = context.getResources().getDisplayMetrics().density;
            item = new TextView(context);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
            item.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
            item.setTextSize(15);
        }
        // Reapplied on each bind, because a recycled row may carry the other gravity.
        item.setGravity(boolXiaofei ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
        item.setTextColor(textColor);
        item.setText(itemList.get(position));
        return item;
    }
}
