/*
 * Adapter that turns a list of Index entries into rows, each showing an icon picked by row
 * position, the entry's title, its level, and its tip joined to its description.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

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

public class DressingIndexAdapter extends BaseAdapter {
	private List<Index> mIndexs = null;
	/**
	 * Icons are matched to rows by position. There are six of them, so a list longer than six
	 * makes getView throw ArrayIndexOutOfBoundsException.
	 */
	private int[] resoure = { R.drawable.wear, R.drawable.car, R.drawable.travel,R.drawable.heath,R.drawable.exercise,R.drawable.sun };

	public DressingIndexAdapter(List<Index> list) {
		this.mIndexs = list;
	}

	@Override
	public int getCount() {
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
		// A row layout is inflated only when the list offers no recycled view.
		if (convertView == null) {
			convertView = LayoutInflater.from(ActApplication.getContext()).inflate(R.layout.act_dressing_index_item, parent, false);
		}

		ImageView dressing_weather_ico = BaseViewHolder.get(convertView, R.id.dressing_weather_ico);//图标
		TextView dressing_uv = BaseViewHolder.get(convertView, R.id.dressing_uv);//指数名称
		TextView dressing_uv_description = BaseViewHolder.get(convertView, R.id.dressing_uv_description); //指数等级
		TextView description = BaseViewHolder.get(convertView, R.id.description); //提示与说明

		dressing_weather_ico.setImageResource(resoure[position]);
		dressing_uv.setText(mIndexs.get(position).getTitle());
		dressing_uv_description.setText(mIndexs.get(position).getZs());
		// Joins the tip and the description with a colon, so "A" and "B" become "A:B".
		description.setText(mIndexs.get(position).getTipt() + ":" + mIndexs.get(position).getDes());
		return convertView;
	}

}
