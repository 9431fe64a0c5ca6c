/*
 * Feeds a list of weather Index entries to a list widget, one row per entry. Each row pairs its
 * position with a fixed icon and shows the entry's title, its zs value, and a "tipt:des"
 * description.
 */
package com.eltevan.apps.zhhn.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.utils.Index;

import java.util.List;

/**
 * 天气穿衣指数adapter
 */
public class DressingIndexAdapter extends BaseAdapter {

    private List<Index> mIndexs = null;
    /**
     * Icons are matched to rows by position, so the list must hold at most six entries in this
     * order. A seventh row makes getView throw ArrayIndexOutOfBoundsException.
     */
    private int[] resoure = {R.drawable.wear, R.drawable.car, R.drawable.travel, R.drawable.heath, R.drawable.exercise, R.drawable.sun};

    public DressingIndexAdapter(List<Index> list) {
        mIndexs = list;
    }

    @Override
    public int getCount() {
        // The constructor accepts null, but getCount then throws NullPointerException, so callers
        // must pass a list.
        return mIndexs.size();
    }

    @Override
    public Object getItem(int position) {
        return mIndexs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated from the application context, with the parent used for layout params but
            // not attached. Recycled rows are rebound below.
            convertView = LayoutInflater.from(ActApplication.getContext()).inflate(R.layout.act_dressing_index_item, parent, false);
        }

        ImageView dressing_weather_ico = BaseViewHolder.get(convertView, R.id.dressing_weather_ico);
        TextView dressing_uv = BaseViewHolder.get(convertView, R.id.dressing_uv);
        TextView dressing_uv_description = BaseViewHolder.get(convertView, R.id.dressing_uv_description);
        TextView description = BaseViewHolder.get(convertView, R.id.description);

        dressing_weather_ico.setImageResource(resoure[position]);
        dressing_uv.setText(mIndexs.get(position).getTitle());
        dressing_uv_description.setText(mIndexs.get(position).getZs());
        description.setText(mIndexs.get(position).getTipt() + ":" + mIndexs.get(position).getDes());

        return convertView;
    }
}
