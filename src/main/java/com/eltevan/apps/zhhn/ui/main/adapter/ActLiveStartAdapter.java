/*
 * Binds a list of WoHuoLiveItem entries into rows with a title, a "看过" view count, a Glide-loaded
 * cover, and a playing or replay badge. The constructor reads the screen width once. getView uses
 * that width to size every cover to a 16:7 box, then attaches a click listener that captures the
 * row's own item and opens one of two live activities.
 */
package com.eltevan.apps.zhhn.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActOHuoLiveDetail;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.vo.WoHuoLiveItem;

import java.util.ArrayList;

public class ActLiveStartAdapter extends BaseAdapter {

    private Context context = null;

    private ArrayList<WoHuoLiveItem> list = null;
    private int width, height;

    /**
     * Cover width to height ratio. Setting either value to -1 turns off the cover resizing in
     * getView.
     */
    private int widthRat = 16, heightRat = 7; //长宽比例


    /**
     * Screen width in pixels, read once in the constructor, so covers keep that width until a new
     * adapter is built.
     */
    private int dmWidth;

    /**
     * context must be an Activity, because its window manager supplies the display metrics. Any
     * other Context makes the cast throw ClassCastException.
     */
    public ActLiveStartAdapter(Context context, ArrayList<WoHuoLiveItem> list) {
        this.context = context;
        this.list = list;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        dmWidth = mDisplayMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView is inflated without a parent. Otherwise the recycled row is reused
        // and every field below is rebound on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_wohuo_live_list_item, null, false);
        }
        ImageView imageView = BaseViewHolder.get(convertView, R.id.iv_content);
        TextView tv = BaseViewHolder.get(convertView, R.id.tv_onlineNum);
        TextView playFlag = BaseViewHolder.get(convertView, R.id.tv_playing);
        TextView title = BaseViewHolder.get(convertView, R.id.tv_title);
        TextView back = BaseViewHolder.get(convertView, R.id.tv_back);

        final WoHuoLiveItem item = list.get(position);

        if (!TextUtils.isEmpty(item.getTitle()))
            title.setText(item.getTitle());
        else
            title.setText("");

        // An empty online count shows as "看过0". Otherwise the count follows "看过".
        if (!TextUtils.isEmpty(item.getOnline_number()))
            tv.setText(TextUtils.isEmpty(item.getOnline_number()) ? "看过" + "0" : "看过" + item.getOnline_number());
        else
            tv.setText("看过" + "0");

        if (!TextUtils.isEmpty(item.getImgUrl().trim())) {
            Glide.with(context)
                    .load(item.getImgUrl().trim())
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(imageView);
        } else {
            Glide.with(context).load(R.drawable.default_icon).into(imageView);
        }

        // Only "1001" and "1002" change the badges. An empty or other play_sign leaves both views
        // as the inflated or recycled row had them.
        if (!TextUtils.isEmpty(item.getPlay_sign())) {
            if ("1001".equals(item.getPlay_sign())) {
                playFlag.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
            } else if ("1002".equals(item.getPlay_sign())) {
                playFlag.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
            }
        }

        // Height is width*7/16 truncated to int: a 1080 px screen gives 1080/16*7 = 472.5, so the
        // cover is 1080x472. With no layout params a RelativeLayout.LayoutParams is created;
        // otherwise the existing ones are edited and set again.
        if (widthRat != -1 && heightRat != -1) {
            width = dmWidth;
            height = (int) (dmWidth * 1.0f / widthRat * heightRat);
            ViewGroup.LayoutParams rl_param = imageView.getLayoutParams();
            if (rl_param == null) {
                rl_param = new RelativeLayout.LayoutParams(width, height);
            } else {
                rl_param.width = width;
                rl_param.height = height;
            }
            imageView.setLayoutParams(rl_param);
        }


        // The listener is replaced on every bind and captures the final item, so a recycled row
        // opens the entry it now shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playlink_type picks the screen: "1001" starts ActOHuoLiveDetail and "1002"
                // starts ActAiErMuLive, both with the same news_id, img and ismessage extras. Any
                // other value does nothing. The img extra appends a query asking for a 200x200
                // image.
                if (item.getPlaylink_type() != null && item.getPlaylink_type() != "null" && !TextUtils.isEmpty(item.getPlaylink_type())) {
                    if (item.getPlaylink_type().equals("1001")) {
                        Intent intent = new Intent(context, ActOHuoLiveDetail.class);
                        intent.putExtra("news_id", item.getAd0101());
                        intent.putExtra("img", item.getImgUrl() + "?h=200&w=200");
                        intent.putExtra("ismessage", item.getIsmessage());
                        context.startActivity(intent);
                    } else if (item.getPlaylink_type().equals("1002")) {
                        Intent intent = new Intent(context, ActAiErMuLive.class);
                        intent.putExtra("news_id", item.getAd0101());
                        intent.putExtra("img", item.getImgUrl() + "?h=200&w=200");
                        intent.putExtra("ismessage", item.getIsmessage());
                        context.startActivity(intent);
                    }
                }
            }
        });


        return convertView;
    }
}
