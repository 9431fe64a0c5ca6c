/*
 * Stores channel rows in SQLHelper's channel table and reads them back as maps from column name to
 * string value. Inserts take a ChannelItem, while updates and deletes take a raw selection and its
 * arguments. Every read goes through listCache, which sorts by the order id column; viewCache
 * returns only the first row of that result.
 */
package com.eltevan.apps.zhhn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltevan.apps.zhhn.db.SQLHelper;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The news channels kept in SQLHelper's channel table; lists come in their stored order.
 */
public class ChannelDao implements ChannelDaoInface
{
	private SQLHelper helper;

	public ChannelDao(SQLHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public boolean addCache(ChannelItem item)
	{
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.CHANNEL_CODE, item.getChannelCode());
		values.put(SQLHelper.IMG_URL, item.getUrl());
		values.put(SQLHelper.ENABLE_CHANGE, item.getEnable_change());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, item.getSelected());
		// insert returns -1 on failure, so false means the row was not stored.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	@Override
	public boolean updateCache(ContentValues values, String selection, String[] selectionArgs)
	{
		// True only if at least one row matched and was changed.
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, selection, selectionArgs) > 0;
	}

	@Override
	public boolean deleteCache(String selection, String[] selectionArgs)
	{
		// True only if at least one row matched the selection and was deleted.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, selection, selectionArgs) > 0;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs)
	{
		List<Map<String, String>> rows = listCache(selection, selectionArgs);
		// Returns an empty map, not null, when no row matches.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs)
	{
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Null columns select every column, and the rows come back sorted by SQLHelper.ORDERID.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null, SQLHelper.ORDERID);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value is read as a string, whatever its column type, and keyed by its
					// column name.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	@Override
	public void clearFeedTable()
	{
		// A null selection deletes every row of the channel table.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}
}
