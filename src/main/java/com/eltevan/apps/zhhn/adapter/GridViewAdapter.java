/*
 * Fills a grid from a list of string-keyed maps. Each cell loads an icon with Glide, shows a title
 * and an optional intro, and on click copies the map's fields into a SubInfoTemp wrapped in a
 * HomeClickEventModule for HomeOnClickEvent.NewsCellOnClickEvent. Cells reuse convertView, and
 * subviews are fetched through BaseViewHolder.get. All cells share one lastClickTime, so a click
 * in any cell blocks clicks in every cell for 1000 ms.
 */
package com.eltevan.apps.zhhn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mList;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;//最短点击间隔


    public GridViewAdapter(Context context, List<Map<String, Object>> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return this.mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_grid_item, null, false);
        }
        //item layout
        RelativeLayout item_bg = BaseViewHolder.get(convertView, R.id.reGridItemBg);
        item_bg.setBackgroundResource(R.drawable.act_services_grid_bg);
        View view = BaseViewHolder.get(convertView, R.id.mine_item_layout);
        //title
        ImageView img = BaseViewHolder.get(convertView, R.id.mine_item_image);
        TextView tvTitle = BaseViewHolder.get(convertView,
                com.eltevan.apps.zhhn.R.id.mine_item_title);
        TextView subAppIntro = BaseViewHolder.get(convertView, R.id.sub_app_intro);
        if (mList != null) {
            // Values are cast to String, so an entry of another type under these keys fails with
            // ClassCastException. other_fun_id goes through String.valueOf instead and becomes
            // "null" when absent.
            final Map<String, Object> obj = mList.get(position);
            String url = (String) obj.get("aa0208");
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.act_service_defalt_ico)
                    .error(R.drawable.act_service_defalt_ico)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
            tvTitle.setText((String) obj.get("aa0202"));
            String intro = (String) obj.get("intro");
            // Intro is set only when it is non-empty and not the literal text "null". Otherwise the
            // intro is left empty.
            subAppIntro.setText("");
            if (!TextUtils.isEmpty(intro)) {
                if (!intro.equals("null")) {
                    // The text is read again from the map and trimmed, so an intro made only of
                    // spaces ends up blank.
                    subAppIntro.setText(obj.get("intro").toString().trim());
                }
            }

            // A new listener is attached on every bind, replacing the one a recycled cell had, so
            // obj always refers to this position's map.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HomeClickEventModule homeModult = new HomeClickEventModule();
                    SubInfoTemp temp = new SubInfoTemp();
                    temp.setAa0201((String) obj.get("aa0201"));
                    temp.setAa0202((String) obj.get("aa0202"));
                    temp.setAa0216((String) obj.get("aa0216"));
                    temp.setNews_defflag((String) mList.get(position).get("news_defflag"));
                    temp.setBtn_type((String) obj.get("btn_type"));
                    temp.setWeb_link((String) obj.get("web_link"));
                    temp.setIsuseneedlogin((String) obj.get("isuseneedlogin"));
                    temp.setOther_fun_id(String.valueOf(obj.get("other_fun_id")));
                    homeModult.setSubInfo(temp);
                    // 获取第二次点击的时间
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // 与第一次点击时间相比较
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        HomeOnClickEvent.NewsCellOnClickEvent(mContext,homeModult);
                    }
                }
            });
        }
        return convertView;
    }

}
