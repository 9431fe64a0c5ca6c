/*
 * The grids are backed by copies of the passed lists, so the caller's lists stay as they were. The
 * items themselves are shared, and saving gives them new order and selected values. Each tap moves
 * one channel between the copies, refreshes both adapters and sets the changed flag. On dismiss,
 * and only after a move, both copies replace every stored channel. The callback then gets the
 * opening channel's id if it is still among mine, otherwise an empty string.
 */
package com.eltevan.apps.zhhn.ui.main.frament.news.channel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel editor over the news tab: a tap on one of my channels (when it may change) moves it
 * to the others, a tap on another channel adds it to mine. Closing stores both lists, marks the
 * channels as edited, and hands my channels back.
 */
public class ChannelEdit {

	public interface ChannelUtils {
		void updateChannel(String id, List<ChannelItem> newChannel);

		void reBackIco();
	}

	private Activity mActivity;
	private PopupWindow popupWindow;
	private List<ChannelItem> userList;
	private List<ChannelItem> otherList;
	private String currentId;
	/**
	 * Set by any move and not cleared here, so a move that is later undone still causes a save.
	 */
	private boolean changed = false;

	public ChannelEdit(Activity activity) {
		mActivity = activity;
	}

	public void showPopupWindow(String id, int index, final ChannelUtils callBack, List<ChannelItem> userChannel, List<ChannelItem> otherChannel) {
		currentId = id;
		userList = new ArrayList<ChannelItem>(userChannel);
		otherList = new ArrayList<ChannelItem>(otherChannel);
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.channel_edit, null);
		GridView userGrid = (GridView) layout.findViewById(R.id.channel_user_grid);
		GridView otherGrid = (GridView) layout.findViewById(R.id.channel_other_grid);
		final ChannelAdapter userAdapter = new ChannelAdapter(userList);
		final ChannelAdapter otherAdapter = new ChannelAdapter(otherList);
		userGrid.setAdapter(userAdapter);
		otherGrid.setAdapter(otherAdapter);
		userGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The size check keeps at least one channel in my list. A moved channel goes to
				// the end of the others.
				ChannelItem item = userList.get(position);
				// enable_change "0": a channel that always stays
				if (!"0".equals(item.getEnable_change()) && userList.size() > 1) {
					otherList.add(userList.remove(position));
					changed = true;
					userAdapter.notifyDataSetChanged();
					otherAdapter.notifyDataSetChanged();
				}
			}
		});
		otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// Any other channel may be added. It goes to the end of my list, so my order
				// follows the order of taps.
				userList.add(otherList.remove(position));
				changed = true;
				userAdapter.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
			}
		});

		// The popup fills the window and is focusable. The background drawable is what lets back
		// and outside taps dismiss it on older platforms.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (changed) {
					ChannelManage manage = ChannelManage.getManage(ActApplication.getInstance().getSQLHelper());
					// All rows are cleared first. Each list is then written with its index as the
					// order id, so the stored order matches the grids.
					manage.deleteAllChannel();
					manage.saveUserChannel(userList);
					manage.saveOtherChannel(otherList);
					manage.setEditChannel();
					// current() searches the edited list, so if the opening channel was moved to
					// the others the callback gets an empty id.
					callBack.updateChannel(current() != null ? currentId : "", userList);
				}
				// This runs on every dismissal, whether by the close button, back or an outside
				// tap, and whether or not anything changed.
				callBack.reBackIco();
			}
		});
		layout.findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	/** The channel shown when the editor opened. */
	private ChannelItem current() {
		// Linear search that returns the first item whose id matches.
		for (ChannelItem item : userList) {
			if (item.getId().equals(currentId)) {
				return item;
			}
		}
		return null;
	}

	private class ChannelAdapter extends BaseAdapter {
		private List<ChannelItem> list;

		ChannelAdapter(List<ChannelItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ChannelItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The row layout's root must be a TextView, since the cast below relies on it.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.channel_item, parent, false);
			}
			TextView tv = (TextView) convertView;
			ChannelItem item = list.get(position);
			tv.setText(item.getName());
			// The opening channel stays marked as selected in whichever grid it now sits.
			tv.setSelected(item.getId().equals(currentId));
			return convertView;
		}
	}
}
