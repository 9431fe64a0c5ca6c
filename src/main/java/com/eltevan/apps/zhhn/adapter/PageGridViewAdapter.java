/*
 * Feeds one page of a paged icon grid: the constructor copies out the slice of SubSystem entries
 * for the given page, and getView shows each entry's icon and name. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.SubSystem;

import java.util.ArrayList;
import java.util.List;

public class PageGridViewAdapter extends BaseAdapter {
	/**
	 * Number of icons per page; the constructor also uses it as the width of each slice.
	 */
	public static final int APP_PAGE_SIZE = 8;
	private List<SubSystem> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Copies at most APP_PAGE_SIZE entries starting at page*APP_PAGE_SIZE: with 19 items, page 1
	 * takes indices 8-15, page 2 takes 16-18, and a page past the end gives an empty adapter.
	 * Adding or removing entries in data afterwards does not change this adapter.
	 */
	public PageGridViewAdapter(Context context, List<SubSystem> data, int page) {
		this.mContext = context;
		mData = new ArrayList<SubSystem>();
		int i = page * APP_PAGE_SIZE;
		int iEnd = i + APP_PAGE_SIZE;
		while ((i < data.size()) && (i < iEnd)) {
			mData.add(data.get(i));
			i++;
		}

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A new row is inflated, and its two views cached in a holder, only when there is no view
		// to recycle; otherwise the holder comes from the tag.
		ViewHolder viewHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.act_home_ico_item, viewGroup,
					false);
			viewHolder = new ViewHolder();
			viewHolder.checkedImageView = (ImageView) view
					.findViewById(R.id.ItemImageView);
			viewHolder.nameTextView = (TextView) view
					.findViewById(R.id.itemTextView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		SubSystem mim = mData.get(position);
		// With no icon URL the local resource is shown if there is one, otherwise the default icon,
		// so a recycled row does not keep its last icon.
		if (!TextUtils.isEmpty(mim.getAa0208()) && mContext != null) {
				Glide.with(mContext).load(mim.getAa0208())
						.placeholder(R.drawable.act_service_defalt_ico).error(R.drawable.act_service_defalt_ico)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(viewHolder.checkedImageView);
		}else{
				if(mim.getmMoreResoure() > 0 ){
					viewHolder.checkedImageView.setImageResource(mim.getmMoreResoure());
				}else{
					viewHolder.checkedImageView.setImageResource(R.drawable.act_service_defalt_ico);
				}
		}

		 String text = mim.getAa0202();
		 viewHolder.nameTextView.setText(text);

		return view;
	}

	static class ViewHolder {
		ImageView checkedImageView;
		TextView nameTextView;
	}

}
