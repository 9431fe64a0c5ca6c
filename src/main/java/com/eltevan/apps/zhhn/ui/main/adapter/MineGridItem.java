/*
 * Supplies the four fixed cells of the 我的 grid, each an icon and a label taken from two parallel
 * arrays. Only the second cell, 消息, shows an unread badge. Its text comes from the
 * "pushTotalNumber" preference in ActApplication. The badge is hidden when the user is not logged
 * in or after isLogout(true) has been called.
 */
package com.eltevan.apps.zhhn.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

/**
 * 我的页面，收藏，推送等适配
 */
public class MineGridItem extends BaseAdapter {
    private Context mContext;

    /**
     * icon and iconName are parallel arrays indexed by position. getCount uses iconName's length,
     * so both arrays must keep the same size.
     */
    private int[] icon = {R.drawable.my_collection, R.drawable.push_list, R.drawable.my_jiashizheng, R.drawable.my_car};
    private String[] iconName = {"收藏", "消息", "驾驶证", "机动车"};

    private boolean isLogout = false;
    private ActApplication app;

    public MineGridItem(Context mContext) {
        super();

        this.mContext = mContext;
        // The application context must be an ActApplication, because the badge reads the
        // preferences and the login flag from it.
        this.app = (ActApplication) this.mContext.getApplicationContext();
    }

    @Override
    public int getCount() {
        return iconName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, since cells carry no data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_mine_grid_item, parent, false);
        }

        TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        TextView tv_newsnum = BaseViewHolder.get(convertView, R.id.tv_newsnum);
        // Badge steps run in order and later ones win: shown, then hidden for a "0" or empty
        // count, then styled, then hidden again when logged out. A count of "12" has two
        // characters and gets the commentnum1 drawable. A count of "5" gets a red rounded drawable
        // 13 dp square.
        if (position == 1) {
            tv_newsnum.setVisibility(View.VISIBLE);
            if ("0".equals(app.getPrefString("pushTotalNumber"))) {
                tv_newsnum.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(app.getPrefString("pushTotalNumber"))) {
                    if (app.getPrefString("pushTotalNumber") != null) {
                        tv_newsnum.setText(app.getPrefString("pushTotalNumber"));
                    } else {
                        tv_newsnum.setVisibility(View.GONE);
                    }
                } else {
                    tv_newsnum.setVisibility(View.GONE);
                }
            }

            if (app.getPrefString("pushTotalNumber").length() > 1) {
                tv_newsnum.setBackground(mContext.getResources().getDrawable(R.drawable.commentnum1));
            } else {
                int width = ScreenUtils.dp2px(mContext, 13);
                tv_newsnum.setBackgroundDrawable(UIUtils.roundedColorDrawable(0xffff0000, width, width));
            }

            if (!app.bLogin || isLogout) {
                tv_newsnum.setVisibility(View.GONE);
            }


        } else {
            tv_newsnum.setVisibility(View.GONE);
        }

        iv.setImageResource(icon[position]);
        tv.setText(iconName[position]);

        return convertView;
    }

    /**
     * Takes effect the next time getView binds position 1.
     */
    public void isLogout(boolean b) {
        this.isLogout = b;
    }
}
