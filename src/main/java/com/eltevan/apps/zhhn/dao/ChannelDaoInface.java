/*
 * Declares storage operations for channel entries: adding a ChannelItem, and updating, deleting or
 * reading rows picked by a selection string whose ? placeholders are filled from selectionArgs,
 * with rows returned as column-to-value maps.
 */
package com.eltevan.apps.zhhn.dao;

import android.content.ContentValues;

import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface
{
	public boolean addCache(ChannelItem channelItem);

	public boolean updateCache(ContentValues contentvalues, String selection, String[] selectionArgs);

	public boolean deleteCache(String selection, String[] selectionArgs);

	public Map<String, String> viewCache(String selection, String[] selectionArgs);

	public List<Map<String, String>> listCache(String selection, String[] selectionArgs);
	
	public void clearFeedTable();
}
