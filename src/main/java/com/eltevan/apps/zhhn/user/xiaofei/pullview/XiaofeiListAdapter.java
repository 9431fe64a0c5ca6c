/*
 * Turns a flat list of consumption bills into a list view with date section headers. inflaterItems
 * groups bills by the date prefix of bizdate in a TreeMap, then flattens the groups newest day
 * first into header entries (type 1) and bill entries (type 0). getCount, getView and
 * getItemViewType all index into that flattened list. Because notifyDataSetChanged rebuilds it,
 * callers change the shared bills list and then call notifyDataSetChanged. Type 1 headers are
 * reported as pinned to the sticky list view.
 */
package com.eltevan.apps.zhhn.user.xiaofei.pullview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.vo.XfeiItem;
import com.eltevan.apps.zhhn.vo.XiaofeiItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class XiaofeiListAdapter extends BaseAdapter implements PullStickyListView.PinnedSectionListAdapter {

	/**
	 * Flattened header-and-bill list that every position refers to. The constructor leaves it
	 * empty, so getCount returns 0 until notifyDataSetChanged or inflaterItems first runs.
	 */
	private ArrayList<XfeiItem> items;// 新的封装类
	private TreeMap<String, ArrayList<XiaofeiItem>> groupBills;// 分组后展示的数据
	/**
	 * The caller's list is held by reference, so changes to it show up on the next rebuild.
	 */
	private ArrayList<XiaofeiItem> bills;// 存储原始数据
	private Activity context;
	private SimpleDateFormat sdf;

	public XiaofeiListAdapter(Activity activity, ArrayList<XiaofeiItem> bills) {
		this.context = activity;
		this.bills = bills;
		items = new ArrayList<XfeiItem>();
		groupBills = new TreeMap<String, ArrayList<XiaofeiItem>>();
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	public void inflaterItems() {
		// 首先对数据按照日期进行分组，然后组合成一个新的集合
		items.clear();
		groupBills.clear();
		for (XiaofeiItem bill : bills) {
			// The first ten characters of bizdate, e.g. the yyyy-MM-dd part of a yyyy-MM-dd
			// HH:mm:ss value, become the group key. A bizdate shorter than ten characters throws
			// here.
			String groupName = bill.bizdate.substring(0, 10);
			if (groupBills.containsKey(groupName)) {
				groupBills.get(groupName).add(bill);
			} else {
				ArrayList<XiaofeiItem> tempBills = new ArrayList<XiaofeiItem>();
				tempBills.add(bill);
				groupBills.put(groupName, tempBills);
			}
		}

		// descendingMap walks the keys in reverse string order. For yyyy-MM-dd keys that puts the
		// newest day first. Bills within one day keep their input order.
		for (Map.Entry<String, ArrayList<XiaofeiItem>> entry : groupBills.descendingMap().entrySet()) {
			// The 1 and 0 type values are the same ones getItemViewType returns and
			// isItemViewTypePinned tests for.
			items.add(new XfeiItem(1, entry.getKey()));// 添加分组数据
			for (XiaofeiItem bill : entry.getValue())//添加子数据
				items.add(new XfeiItem(0, bill));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XfeiItem item = (XfeiItem) getItem(position);
		View view;
		if (item.type == 1) {
			// A new view is inflated on every call; convertView is not reused.
			view = LayoutInflater.from(context).inflate(R.layout.item_xiaofei_detail_title, null);
			TextView itemMonth = (TextView) view.findViewById(R.id.item_month);
			
			// A header key splits into year, month and day, and one leading zero is stripped from
			// month and day, so 03 becomes 3. A key that does not split into exactly three parts
			// leaves the header text unset.
			String[] parts = item.groupName.split("-");
			if (parts.length > 0) {
				
				if (parts.length == 3) {
					
					if (parts[1].startsWith("0")) {
						parts[1] = parts[1].substring(1, 2);
					}
					if (parts[2].startsWith("0")) {
						parts[2] = parts[2].substring(1, 2);
					}
					
					itemMonth.setText(parts[0] + "年" + parts[1] + "月" + parts[2] + "日");
				}
				
			} else {
				itemMonth.setText(item.groupName);
			}
			
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_xiaofei_detail, null);
			final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			final TextView tvDate = (TextView) view.findViewById(R.id.tv_time);
			final TextView tvStatus = (TextView) view.findViewById(R.id.tv_content);
			ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
			StringBuffer buff = new StringBuffer();
			// Title codes 1, 2 and 3 choose the label and icon; any other code leaves the label
			// empty and the icon at its layout default. For example, title 2 with Points_type 1
			// and reward 5 builds "打赏 + 5".
			if ("1".equals(item.title)) {
				buff.append("抽奖");
				iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.choujiang));
			} else if ("2".equals(item.title)) {
				buff.append("打赏");
				iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.dashang));
			} else if ("3".equals(item.title)) {
				buff.append("兑换");
				iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.duijiang));
			}
			
			if ("1".equals(item.Points_type)) {
				buff.append(" +");
			} else if ("2".equals(item.Points_type)){
				buff.append(" -");
			}
			
			buff.append(" " + item.reward);
			tvTitle.setText(buff.toString());
			tvStatus.setText(item.content);
			// Takes the last eight characters of bizdate (HH:mm:ss) and keeps their first five, so
			// a time like 14:22:10 shows as 14:22. A bizdate needs at least eight characters.
			tvDate.setText(item.bizdate.substring(item.bizdate.length()-8,item.bizdate.length()).substring(0,5));
		} 
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both type values, 0 and 1, that getItemViewType returns.
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public void notifyDataSetChanged() {
		// The items are rebuilt before super notifies, so the list reads counts and types that
		// already reflect the new bills.
		inflaterItems();
		super.notifyDataSetChanged();
	}
}
