/*
 * Feeds an AbsListView with ImageViews made in code, one per picture URL, each loaded through
 * Glide. setShowAllPic changes only the count, so collapsing or expanding takes nothing more than
 * toggling the flag and notifying the view.
 */
package com.eltevan.apps.zhhn.news.tuwen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Pictures of a live picture-and-text post in a three-column grid, each a square thumbnail. Only
 * the first row of three shows unless setShowAllPic(true).
 */
public class ActChatPicAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;
    private final Context mContext;
    private final List<String> mPics;
    private boolean mShowAllPic = false;

    public ActChatPicAdapter(Context context, List<String> pics) {
        mContext = context;
        mPics = pics;
    }

    public void setShowAllPic(boolean showAllPic) {
        mShowAllPic = showAllPic;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // When collapsed, at most one row shows: 5 pictures give 3, 2 give 2, none give 0; when
        // expanded, all 5 show.
        return mShowAllPic ? mPics.size() : Math.min(mPics.size(), COLUMNS);
    }

    @Override
    public String getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // Views are recycled, so the scale type and grey placeholder are set only when a new
        // ImageView is made.
        if (image == null) {
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#e6e6e6"));
        }
        // The square's side is a third of the parent's width, so 1080 px gives 360. Before the
        // parent is laid out its width is 0, and 100 dp is used instead, which is 300 px at
        // density 3.
        int side = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                : (int) (100 * mContext.getResources().getDisplayMetrics().density);
        // Only the height is fixed here; the width follows the grid's column.
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        // SOURCE keeps the downloaded original on disk, so recycled cells reload it without
        // fetching again.
        Glide.with(mContext).load(getItem(position)).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        return image;
    }
}
