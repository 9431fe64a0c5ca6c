/*
 * Shows a list of TanMu chat messages as text rows, each with a name label, a second label (tv_fg)
 * and the content. getView builds every row from scratch and styles it from three strings given at
 * construction. msgtype picks the name color, ismessage can hide the name, and a liveType equal to
 * TUILIU_TYPE drops the row background and turns the content text white. A message whose cusId
 * matches the application's customerId gets an orange name.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.vo.TanMu;

import java.util.ArrayList;

public class DanMuAdapter extends BaseAdapter {
    private ArrayList<TanMu> list;
    private Context mContext;
    private LayoutInflater layoutinflater;
    private String msgtype;
    private String ismessage;
    private String liveType;  //视频流
    public static final String TUILIU_TYPE = "tuiliu";

    public DanMuAdapter(Context context, ArrayList<TanMu> data, String msgtype, String ismessage, String liveType) {
        this.list = data;
        this.mContext = context;
        layoutinflater = LayoutInflater.from(mContext);
        this.msgtype = msgtype;
        this.ismessage = ismessage;
        this.liveType = liveType;
    }

    @Override
    public int getCount() {
        return (list == null || list.size() == 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null || list.size() == 0) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used. Because of this,
        // tv_fg is only ever switched to VISIBLE and never back, since each row starts from the
        // layout's default visibility.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_text, null, false);
        if (TUILIU_TYPE.equals(liveType)) {
            view.setBackground(null);
        }
        TextView tv_name = view.findViewById(R.id.chat_name);//名字
        TextView tv_fg = view.findViewById(R.id.chat_icon);//分割线
        TextView tv_content = view.findViewById(R.id.chat_content);//内容
        if (list != null) {
            TanMu obj = list.get(position);
            if (msgtype.equals("3")) {
                if (!TextUtils.isEmpty(obj.getName())) {
                    // Names over 16 characters are cut to their first 10 plus "...：". A
                    // 20-character name shows 10 characters and the ellipsis, while a 16-character
                    // name shows in full followed by "：".
                    if (obj.getName().length() > 16) {//判断长度
                        tv_name.setText(obj.getName().substring(0, 10) + "...：");
                    } else {
                        tv_name.setText(obj.getName() + "：");
                    }
                } else {
                    tv_name.setVisibility(View.GONE);
                }
                // Blue applies only when msgtype is "3". msgtype must be non-null, since equals is
                // called on it.
                tv_name.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {
                if (!TextUtils.isEmpty(obj.getName())) {
                    if (obj.getName().length() > 16) {//判断长度
                        tv_name.setText(obj.getName().substring(0, 10) + "...：");
                    } else {
                        tv_name.setText(obj.getName() + "：");
                    }
                } else {
                    tv_name.setVisibility(View.GONE);
                }
            }

            tv_content.setText(obj.getContent());
            if (TUILIU_TYPE.equals(liveType)) {
                tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // This check runs after the name branch, so an ismessage of "1002" hides the name even
            // when it was set.
            if ("1002".equals(ismessage)) {
                tv_name.setVisibility(View.GONE);
            }
            ActApplication appS = (ActApplication) mContext.getApplicationContext();
            if (obj != null) {//判断是否是自己的评论
                if (!TextUtils.isEmpty(obj.getCusId())) {
                    // This runs after the blue color is set, so the user's own messages show
                    // orange in either msgtype branch.
                    if (obj.getCusId().equals(appS.customerId)) {
                        tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text_orange));
                    }
                }
                if (!TextUtils.isEmpty(obj.getUsergrade())) {
                    if ("2".equals(obj.getUsergrade())) {
                        tv_fg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return view;
    }


}
