package com.eltevan.apps.zhhn.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView Item Layout
 */
public class ViewPager_GV_ItemAdapter extends BaseQuickAdapter<SubSystem, BaseViewHolder> {

    private Context context = null;

    private List<SubSystem> list_info = null;

    /**
     * @param context           上下文
     * @param list              整体列表数据
     * @param index             第几页
     * @param pageItemCount     当前页展示多少个
     */
    public ViewPager_GV_ItemAdapter(Context context, List<SubSystem> list, int index, int pageItemCount) {
        // The base adapter receives only this page's items, added below from list_info, which
        // keeps a separate copy of them.
        super(R.layout.act_home_ico_item, null);
        this.context = context;
        list_info = new ArrayList<SubSystem>();
        // list_info takes at most pageItemCount entries starting at index*pageItemCount. With
        // 20 items, index 1 and pageItemCount 8, it holds 8 entries (8 to 15).
        int list_index = index * pageItemCount;
        for (int i = list_index; i < list.size() && i < list_index + pageItemCount; i++) {
            list_info.add(list.get(i));
        }
        getData().addAll(list_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubSystem item, int positions) {
        ImageView checkedImageView = helper.getView(R.id.ItemImageView);
        TextView nameTextView = helper.getView(R.id.itemTextView);

        if (checkedImageView != null) {

            // A non-empty URL is loaded by Glide with the default icon as placeholder. Otherwise a
            // positive getmMoreResoure id is used, and failing both the default icon is loaded.
            if (!TextUtils.isEmpty(item.getAa0208())) {
                Glide.with(context)
                        .load(item.getAa0208())
                        .placeholder(R.drawable.act_service_defalt_ico)
                        .error(R.drawable.act_service_defalt_ico)
                        .into(checkedImageView);
            } else if (item.getmMoreResoure() > 0) {
                checkedImageView.setImageResource(item.getmMoreResoure());
            } else {
                Glide.with(context).load(R.drawable.act_service_defalt_ico).into(checkedImageView);
            }

        }
        String text = item.getAa0202();
        nameTextView.setText(text);

    }

}
