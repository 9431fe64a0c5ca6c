/*
 * Binds a list of PanelItem objects to rows inflated from view_tv_item for an AdapterView. getView
 * reuses the passed row when there is one and looks up its child views through BaseViewHolder. It
 * then resets the row's layout margins, sets the title and loads the icon with Glide, falling back
 * to the default icon when the item has no image URL.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;

import java.util.ArrayList;

public class TvListAdapter extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<PanelItem> mList = null;

	public TvListAdapter(Context context, ArrayList<PanelItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the item id, so ids shift when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_tv_item, null, false);
		}
		// 控件初始化
		TextView tvTitle = BaseViewHolder.get(convertView, R.id.tv_tv_name);
		TextView tvContents = BaseViewHolder.get(convertView, R.id.tv_contents);
		// 图标
		ImageView ivIcon = BaseViewHolder.get(convertView, R.id.iv_icon);
		LinearLayout layout = BaseViewHolder.get(convertView,
				R.id.tv_and_radio_layout);
		// New params are applied on every bind, so a reused row always ends up wrap-content sized
		// with margins of 7 px left and 10 px top and bottom (setMargins takes pixels).
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(7, 10, 0, 10);
		layout.setLayoutParams(lp);
		if (mList != null) {
			tvTitle.setText(mList.get(arg0).getTitle());
			// An empty or null URL skips the network load; placeholder and error both use
			// default_icon, so a pending or failed load shows the same image.
			if (!TextUtils.isEmpty(mList.get(arg0).getImgUrl())) {
				Glide.with(mContext).load(mList.get(arg0).getImgUrl())
						.placeholder(R.drawable.default_icon)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.error(R.drawable.default_icon).into(ivIcon);
			} else {
				// Going through Glide rather than setting the drawable directly also replaces any
				// request still bound to the reused ImageView.
				Glide.with(mContext).load(R.drawable.default_icon).into(ivIcon);
			}
		}
		return convertView;
	}

}
