/*
 * Creates and upgrades the SQLite file for channel entries and a one-column edit-flag table, and
 * exposes their table and column names as constants for code that queries them. SQLiteOpenHelper
 * calls onCreate when the file has no schema yet, and calls onUpgrade when the stored version is
 * below VERSION. The upgrade drops and rebuilds both tables, so every stored row is lost. The
 * constructor's Context is kept and handed back by getContext.
 */
package com.eltevan.apps.zhhn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper
{

	public static final String DB_NAME = "database.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes both tables.
	 */
	public static final int VERSION = 2;
	
	public static final String TABLE_CHANNEL = "channel";
	
	public static final String TABLE_CHANNEL_EDIT = "channel_edit";

	public static final String ID = "id";
	
	public static final String NAME = "name";
	
	public static final String CHANNEL_CODE = "channelCode";
	
	public static final String IMG_URL = "img_url";
	
	public static final String ENABLE_CHANGE = "enable_change";

	public static final String SELECTED = "selected";

	public static final String ORDERID = "orderId";
	
	private Context context;

	public SQLHelper(Context context)
	{
		super(context, DB_NAME, null, VERSION);

		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// SQLite accepts SELECTED as a column type and gives that column NUMERIC affinity, because
		// the name contains none of INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB.
		String sql = "create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " TEXT , " + NAME + " TEXT , " + CHANNEL_CODE + " TEXT , " + IMG_URL + " TEXT , " + ENABLE_CHANGE + " TEXT , " + ORDERID + " INTEGER , " + SELECTED + " SELECTED)";
		db.execSQL(sql);
		
		String editSql = "create table if not exists " + TABLE_CHANNEL_EDIT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "isEditChannel SELECTED) ";
		db.execSQL(editSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Both tables are dropped first, so the "if not exists" statements below always build
		// fresh tables, whatever oldVersion was.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL_EDIT);
		
		String sql = "create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " TEXT , " + NAME + " TEXT , " + CHANNEL_CODE + " TEXT , " + IMG_URL + " TEXT , " + ENABLE_CHANGE + " TEXT , " + ORDERID + " INTEGER , " + SELECTED + " SELECTED)";
		db.execSQL(sql);
		
		// The boolean type here, like SELECTED in onCreate, gets NUMERIC affinity.
		String editSql = "create table if not exists " + TABLE_CHANNEL_EDIT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "isEditChannel " + "boolean)";
		db.execSQL(editSql);
	}

}
