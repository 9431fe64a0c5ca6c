package com.eltevan.apps.zhhn.ui.main.frament.news.channel;

import android.database.Cursor;

import com.eltevan.apps.zhhn.dao.ChannelDao;
import com.eltevan.apps.zhhn.db.SQLHelper;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news channels on this device: the user's (selected 1) and the others (selected 0), each in
 * its order, and whether the user has edited them (table channel_edit).
 */
public class ChannelManage {
	private ChannelDao channelDao;
	private SQLHelper sqlHelper;

	private ChannelManage(SQLHelper sqlHelper) {
		this.sqlHelper = sqlHelper;
		this.channelDao = new ChannelDao(sqlHelper);
	}

	public static ChannelManage getManage(SQLHelper sqlHelper) {
		return new ChannelManage(sqlHelper);
	}

	public void deleteAllChannel() {
		channelDao.clearFeedTable();
	}

	/** The user's channels; null while none are stored. */
	public List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = getChannel("1");
		return list.isEmpty() ? null : list;
	}

	public List<ChannelItem> getOtherChannel() {
		return getChannel("0");
	}

	public void saveUserChannel(List<ChannelItem> userList) {
		saveChannel(userList, 1);
	}

	public void saveOtherChannel(List<ChannelItem> otherList) {
		saveChannel(otherList, 0);
	}

	/** 1 once the user has edited the channels here, else 0. */
	public int isEditChannel() {
		Cursor cursor = sqlHelper.getReadableDatabase().rawQuery("select count(*) from " + SQLHelper.TABLE_CHANNEL_EDIT + " where isEditChannel = ?", new String[]{"1"});
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0 ? 1 : 0;
		} finally {
			cursor.close();
		}
	}

	public void setEditChannel() {
		if (isEditChannel() == 0) {
			sqlHelper.getWritableDatabase().execSQL("insert into " + SQLHelper.TABLE_CHANNEL_EDIT + " (isEditChannel) values (?)", new Object[]{1});
		}
	}

	private ArrayList<ChannelItem> getChannel(String selected) {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		for (Map<String, String> row : channelDao.listCache(SQLHelper.SELECTED + " = ?", new String[]{selected})) {
			ChannelItem item = new ChannelItem(row.get(SQLHelper.CHANNEL_CODE), row.get(SQLHelper.ID), row.get(SQLHelper.NAME),
					Integer.parseInt(row.get(SQLHelper.ORDERID)), Integer.parseInt(row.get(SQLHelper.SELECTED)));
			item.setEnable_change(row.get(SQLHelper.ENABLE_CHANGE));
			item.setUrl(row.get(SQLHelper.IMG_URL));
			list.add(item);
		}
		return list;
	}

	/** Stores the list in place of the channels stored with that state before. */
	private void saveChannel(List<ChannelItem> list, int selected) {
		channelDao.deleteCache(SQLHelper.SELECTED + " = ?", new String[]{String.valueOf(selected)});
		for (int i = 0; i < list.size(); i++) {
			ChannelItem item = list.get(i);
			item.setOrderId(i);
			item.setSelected(selected);
			channelDao.addCache(item);
		}
	}
}
