/*
 * Each row inflates service_group_item, shows the group's name from getAa0202, and fills its grid
 * with a new GridViewAdapter over that group's services.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;

import java.util.ArrayList;

/**
 * The Services tab: a row per group of services, its services in a grid (GridViewAdapter, whose
 * taps go through HomeOnClickEvent).
 */
public class ListViewAdapter extends BaseAdapter {

    private ArrayList<Subappitem> mList;
    private Context mContext;

    public ListViewAdapter(ArrayList<Subappitem> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_group_item, parent, false);
        }
        TextView name = BaseViewHolder.get(convertView, R.id.service_group_name);
        GridView grid = BaseViewHolder.get(convertView, R.id.service_group_grid);
        Subappitem item = mList.get(position);
        name.setText(item.getAa0202());
        // A new grid adapter is set on every bind, so a recycled row shows the current group's
        // services and not the ones it held before.
        grid.setAdapter(new GridViewAdapter(mContext, item.getList()));
        return convertView;
    }
}
