/*
 * Shows one page of up to eight SubSystem entries as icon-and-label cells. The constructor copies
 * that page's slice out of the full list. getView loads each entry's icon URL with a Volley
 * ImageRequest, or shows act_more when the entry has no URL. The view tag keyed by
 * R.id.ItemImageView records which URL a recycled cell currently expects, so late results for an
 * older entry are dropped.
 */
package com.eltevan.apps.zhhn.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyGridAdapter extends BaseAdapter {

    private List<SubSystem> mSubSystemList = null;
    private Context mContext = null;
    /**
     * Created on the first bind that needs an image, then shared by all later requests from this
     * adapter.
     */
    private RequestQueue mQueue = null;

    public static final int APP_PAGE_SIZE = 8;     //应用分页每页的大小

    /**
     * page is zero-based. With 20 entries and page 2 the loop copies indexes 16 to 19, giving 4
     * cells. A page past the end gives an empty adapter.
     */
    public MyGridAdapter(Context context, List<SubSystem> subList, int page) {
        mSubSystemList = new ArrayList<SubSystem>();
        mContext = context;
        for (int i = APP_PAGE_SIZE * page; i < subList.size(); i++) {
            if (i < APP_PAGE_SIZE * (page + 1)) {
                mSubSystemList.add(subList.get(i));
            } else {
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return mSubSystemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubSystemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_home_ico_item, parent, false);
        }
        TextView tv = BaseViewHolder.get(convertView, R.id.itemTextView);
        ImageView iv = BaseViewHolder.get(convertView, R.id.ItemImageView);

        SubSystem subInfo = mSubSystemList.get(position);
        // A null entry leaves the recycled cell's image and text unchanged.
        if (subInfo != null) {
            if (subInfo.getAa0208() == null) {
                // Clearing the tag makes any request still running for the cell's previous URL
                // ignore its result.
                iv.setTag(R.id.ItemImageView, null);
                iv.setImageResource(R.drawable.act_more);
            } else {
                // Every bind creates its own request on the adapter's shared queue. Max width and
                // height 0 mean no downscaling, and RGB_565 decodes to 2 bytes per pixel.
                if (mQueue == null) {
                    mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
                }
                final String url = subInfo.getAa0208();
                iv.setTag(R.id.ItemImageView, url);
                iv.setImageDrawable(null);
                ImageRequest imageRequest = new ImageRequest(
                        subInfo.getAa0208(),
                        new Response.Listener<Bitmap>() {

                            @Override
                            public void onResponse(Bitmap response) {
                                // The bitmap is applied only if the cell still expects this URL,
                                // so a row rebound to another entry keeps its new image.
                                if (url.equals(iv.getTag(R.id.ItemImageView))) {
                                    iv.setImageBitmap(response);
                                }
                            }
                        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (url.equals(iv.getTag(R.id.ItemImageView))) {
                            iv.setImageResource(R.drawable.act_service_defalt_ico);
                        }
                    }
                });

                mQueue.add(imageRequest);
            }
            tv.setText(subInfo.getAa0202());
        }

        return convertView;
    }

}
