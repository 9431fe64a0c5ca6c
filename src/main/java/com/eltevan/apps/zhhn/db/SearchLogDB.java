package com.eltevan.apps.zhhn.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.entry.PushMessageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search history, transfer, jtydp and push message logs kept in zhcsapp.db. Use either the Context
 * constructor or the no-argument constructor followed by LogDB and open.
 */
public class SearchLogDB
{
	public static final String KEY_NAME = "name";
	public static final String KEY_THUMBNAIL = "thumbnail";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_LINE_TABLE_NAME = "search_line";
	public static final String KEY_STOP_TABLE_NAME = "search_stop";
	public static final String KEY_TRANSFER_TABLE_NAME = "search_transfer";
	public static final String KEY_SITE_TABLE_NAME = "search_transfer_site";
	public static final String KEY_MAP_LINE_NAME = "linename";
	public static final String KEY_MAP_STOP_NAME = "stopname";
	public static final String KEY_MAP_START_STOP = "startstop";
	public static final String KEY_MAP_END_STOP = "endstop";
	public static final String KEY_MAP_STOP_NUM = "stopnum";
	public static final String KEY_MAP_LOG_TYPE = "log_type";
	public static final String KEY_MAP_CAR_NUM = "car_num";
	public static final String KEY_MAP_FADONGJIHAO = "fadongji_num";
	public static final String KEY_MAP_STOP_ISArrival = "isrealtimearrival";
	public static final String KEY_MAP_CHEPAI_TYPE = "chepai_type";
	public static final String KEY_MESSAGE_TABLE_NAME = "push_message_log";
	public static final String KEY_APPRECV_TIME = "apprecvtime";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_MESSAGE_SEQ = "messagepushseq";
	public static final String KEY_PLAN_TIME = "plantime";
	public static final String KEY_TYPE_CODE = "type_code";
	public static final String KEY_TYPE_CODE_DESC = "type_code_desc";
	public static final String KEY_TYPE_CONTENT = "type_content";
	public static final String KEY_TYPE_CONTENT_DESC = "type_content_desc";
	public static final String KEY_SEE_TIME = "seetime";
	private static final String TAG = "DbAdapter";
	private static final String DATABASE_MAP_TABLE = "log_map";
	/**
	 * Database creation sql statement
	 */
	private static final String LOG_MAP_DB_CREATE = "CREATE TABLE IF NOT EXISTS log_map (_id integer primary key autoincrement," + "log_type integer not null, " + "car_num text not null, " + "fadongji_num text not null, " + "chepai_type text not null" + ");";

	private static final String LOG_SEARCH_STOP_DB_CREATE = "CREATE TABLE IF NOT EXISTS search_stop (_id integer primary key autoincrement, " + "stopname text not null, " + "stopnum text not null" + ");";

	private static final String LOG_SEARCH_LINE_DB_CREATE = "CREATE TABLE IF NOT EXISTS search_line (_id integer primary key autoincrement, " + "linename text not null, " + "startstop text not null, " + "endstop text not null,isrealtimearrival text" + ");";
	
	private static final String LOG_JTYDP_DB_CREATE = "CREATE TABLE IF NOT EXISTS log_jtydp (_id integer primary key autoincrement,"+"type text not null,"+"yd_image_name text not null,"+"road_name text not null,"+"url text not null,"+ "count text not null," + "time text" +")";
	
	private static final String MEASSAGE_LOG_DB_CREATE = "CREATE TABLE IF NOT EXISTS push_message_log (_id integer primary key autoincrement, " + "messagepushseq text , " + "message text, " + "type_code text , " + "type_code_desc text, " + "type_content text , " + "type_content_desc text , " + "plantime text , " + "apprecvtime text , " + "seetime text " + ");";
	
	private static final String LOG_TRANSGER_DB_CREATE = "CREATE TABLE IF NOT EXISTS search_transfer(_id integer primary key autoincrement," + "startLine text not null," + "location text not null," + "startLatitude text not null," + "startLongitude text not null" + ")";
	
	public static final String LOG_TRANSGER_SITE_DB_CREATE = "CREATE TABLE IF NOT EXISTS search_transfer_site(_id integer primary key autoincrement," + "lineName text not null," + "location text not null," + "latitude text not null," + "longitude text not null" + ")";
	
	private static final String DATABASE_NAME = "zhcsapp.db";
	/**
	 * Raising this runs onUpgrade, which creates only the two transfer tables; the other tables
	 * are neither dropped nor recreated there.
	 */
	private static final int DATABASE_VERSION = 100+1;

	private SharedPreferences pref = null;
	private Context mContext = null;
	
	private Context mCtx;

	/**
	 * Database helper class created as needed.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// This writes the outer instance's mContext, so initAlarmSound uses the context given
			// to the most recently built helper.
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(LOG_MAP_DB_CREATE);
			db.execSQL(LOG_SEARCH_LINE_DB_CREATE);
			db.execSQL(LOG_SEARCH_STOP_DB_CREATE);
			db.execSQL(LOG_JTYDP_DB_CREATE);
			db.execSQL(MEASSAGE_LOG_DB_CREATE);
			db.execSQL(LOG_TRANSGER_SITE_DB_CREATE);
			db.execSQL(LOG_TRANSGER_DB_CREATE);
			// The sound preferences are initialised only when the database file is first created
			// or upgraded, not on every open.
			initAlarmSound();
		}
		/**
		 * 
		 * @功能 初始化需要设置的参数
		 * 
		 * @参数 void
		 * 
		 * @返回值 void
		 */
		private void initAlarmSound()
		{
			// Each flag is written only when it is false or absent, so a flag already set to true
			// keeps its stored sound name.
			pref = PreferenceManager.getDefaultSharedPreferences(mContext);
			if (!pref.getBoolean("alarmsound", false))
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("alarmsound", true);
				editor.putString("alarmName", "");
				editor.commit();
			}
			if (!pref.getBoolean("alarmDownSound", false))
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("alarmDownSound", true);
				editor.putString("alarmDownName", "");
				editor.commit();
			}
			if (!pref.getBoolean("alarmAppointmentSound", false))
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("alarmAppointmentSound", true);
				editor.putString("alarmAppointmentName", "");
				editor.commit();
			}
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w(TAG, "Upgrading db from version" + oldVersion + " to" + newVersion + ", which will destroy all old data");
			// Only a table named data is dropped. The transfer tables use IF NOT EXISTS, so their
			// existing rows survive an upgrade.
			db.execSQL("DROP TABLE IF EXISTS data");
			db.execSQL(LOG_TRANSGER_SITE_DB_CREATE);
			db.execSQL(LOG_TRANSGER_DB_CREATE);
			initAlarmSound();

		}

	}

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public SearchLogDB()
	{
	}
	public SearchLogDB(Context context)
	{
		mDbHelper = new DatabaseHelper(context);
		// getReadableDatabase normally returns a writable handle and falls back to read-only only
		// when the database cannot be opened for writing.
		mDb = mDbHelper.getReadableDatabase();
	}

	/**
	 * With the no-argument constructor this must run before open, or the helper is built with a
	 * null context.
	 */
	public void LogDB(Context ctx)
	{
		this.mCtx = ctx;
	}

	/**
	 * Open the search log database. If it cannot be opened, try to create a new instance of the database. If it cannot be created, throw an exception to signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public SearchLogDB open() throws SQLException
	{
		// Each call builds a new helper and replaces the previous one, so close only closes the
		// latest helper.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// Requires the Context constructor or a prior open; mDbHelper is null otherwise.
		mDbHelper.close();
	}

	/**
	 * InsterList a log into the database
	 */
	public long InsterListMap(int type, String carNum, String fdjNum, String chepaiType)
	{
		// Inserts only when no row has the same car number and type. Returns the new row id, 0 for
		// a duplicate, or -1 if the insert fails.
		long result = 0;
		Cursor c = fetchSearchList(carNum, type);
		int count = c.getCount();
		c.close();
		if (count == 0)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_MAP_LOG_TYPE, type);
			initialValues.put(KEY_MAP_CAR_NUM, carNum);
			initialValues.put(KEY_MAP_FADONGJIHAO, fdjNum);
			initialValues.put(KEY_MAP_CHEPAI_TYPE, chepaiType);
			result = mDb.insert(DATABASE_MAP_TABLE, null, initialValues);
		}
		else
		{
			result = 0;
		}
		return result;
	}
	
	/**
	 * Duplicates are detected by the exact coordinate text; latitude 28.2 builds the condition
	 * latitude='28.2'. Returns the row id, or 0 for a duplicate.
	 */
	public long InsertSiteInfo(String lineName,String location,double latitude,double longitude){
		long result = 0;
		Cursor c = fetchSearchTransferSite(latitude,longitude);
		int count = c.getCount();
		c.close();
		if (count == 0)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("lineName", lineName);
			initialValues.put("location", location);
			initialValues.put("latitude", latitude);
			initialValues.put("longitude", longitude);
			result = mDb.insert(KEY_SITE_TABLE_NAME, null, initialValues);
		}
		else
		{
			result = 0;
		}
		return result;
	}
	
	/**
	 * Same duplicate rule as InsertSiteInfo, applied to the start coordinates.
	 */
	public long InsertTransferLog(String startLine,String location,double startLatitude,double startLongitude){
		long result = 0;
		Cursor c = fetchSearchTransferLog(startLatitude,startLongitude);
		int count = c.getCount();
		c.close();
		if (count == 0)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("startLine", startLine);
			initialValues.put("location", location);
			initialValues.put("startLatitude", startLatitude);
			initialValues.put("startLongitude", startLongitude);
			result = mDb.insert(KEY_TRANSFER_TABLE_NAME, null, initialValues);
		}
		else
		{
			result = 0;
		}
		return result;
	}

	/**
	 * Lines are deduplicated by name only, so a repeat search with different end stops keeps the
	 * first row.
	 */
	public long InsterLine(String linename, String start, String end,String isrealtimearrival)
	{
		long result = 0;
		Cursor c = fetchSearchLine(linename);
		int count = c.getCount();
		c.close();
		if (count == 0)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_MAP_LINE_NAME, linename);
			initialValues.put(KEY_MAP_START_STOP, start);
			initialValues.put(KEY_MAP_END_STOP, end);
			initialValues.put(KEY_MAP_STOP_ISArrival, isrealtimearrival);
			result = mDb.insert(KEY_LINE_TABLE_NAME, null, initialValues);
		}
		else
		{
			result = 0;
		}
		return result;
	}
	
	/**
	 * Joins each field across all maps with commas and updates the lksj row for the road named in
	 * the last map. Returns the number of rows updated, or 0 for a null or empty list.
	 */
	public int updateJtydP(List<Map<String, Object>>  list){
		int i=0;
		if(list!=null && list.size()>0){
			String ydImage_name = "";
			String url ="";
			String roadName ="";
			String time ="";
			for (Map<String, Object> obj : list) 
			{
				// A null value concatenates as "null", so the joined string keeps one slot per
				// map; for example, a.jpg then b.jpg gives "a.jpg,b.jpg".
				ydImage_name = ydImage_name + (String) obj.get("YDIMAGE_NAME")+",";
				url = url + (String) obj.get("URL")+",";
				time = time + (String) obj.get("TIME")+",";
				roadName = (String) obj.get("ROAD_NAME");
			}
			// This strips the trailing comma.
			ydImage_name = ydImage_name.substring(0, ydImage_name.length()-1);
			url = url.substring(0, url.length()-1);
			time = time.substring(0, time.length()-1);
			ContentValues cv = new ContentValues();
			cv.put("yd_image_name",ydImage_name);
			cv.put("url",url);
			cv.put("time", time);
			
			String[] ContentValues = new String[2]; 
			ContentValues[0] = String.valueOf(roadName);
			ContentValues[1] = String.valueOf("lksj");
			
			String where = "road_name=? and type=?";
			i = mDb.update("log_jtydp", cv, where, ContentValues);
		}
		return i;
		
	}
	/**
	 * Inserts one row for each road that has no row of this type yet. The time column is not set
	 * here, and the method always returns 0.
	 */
	public long InsterJtydp(String type,ArrayList<JtydpItem> item)
	{
		if(item!=null){
			String roadName;
			for(int i=0;i<item.size();i++)
			{
				roadName = item.get(i).getROAD_NAME();
				Cursor c = fetchSearchJdydp(type,roadName);
				int count = c.getCount();
				c.close();
				if(count==0){
					JtydpItem dpItem = new JtydpItem(); 
					dpItem.setCount(item.get(i).getCount());
					dpItem.setROAD_NAME(item.get(i).getROAD_NAME());
					String ydImage_name = "";
					String url ="";
					// For lksj the image and url columns are stored empty; other types join the
					// item's list with commas.
					if(!type.equals("lksj")){
						for (Map<String, Object> obj : item.get(i).getList()) 
						{
							ydImage_name = ydImage_name + (String) obj.get("YDIMAGE_NAME")+",";
							url = url + (String) obj.get("URL")+",";
						}
						// An empty list makes substring(0, -1) throw; this happens outside the
						// try, so the exception propagates.
						ydImage_name = ydImage_name.substring(0, ydImage_name.length()-1);
						url = url.substring(0, url.length()-1);
					}
					dpItem.setYDIMAGE_NAME(ydImage_name);
					dpItem.setURL(url);
					ContentValues initialValues = new ContentValues();
					initialValues.put("yd_image_name",dpItem.getYDIMAGE_NAME());
					initialValues.put("road_name",dpItem.getROAD_NAME());
					initialValues.put("url",dpItem.getURL()); 
					initialValues.put("count",dpItem.getCount());
					initialValues.put("type",type);

					// A failed insert is only logged; the loop continues with the next item.
					try {
						mDb.insert("log_jtydp", null, initialValues);				
					} catch (Exception e) {
						Log.e("SearcLogDB",e.toString());
					}
				}
			}
		}
		return 0;
		
	}
	
	public long InsterStop(String stopname, String stopNum)
	{
		long result = 0;

		Cursor c = fetchSearchStop(stopname);
		int count = c.getCount();
		c.close();
		if (count == 0)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_MAP_STOP_NAME, stopname);
			initialValues.put(KEY_MAP_STOP_NUM, stopNum);
			result = mDb.insert(KEY_STOP_TABLE_NAME, null, initialValues);
		}
		else
		{
			result = 0;
		}
		return result;
	}

	public Cursor fetchLogTransfer()
	{
		// Creates the table on demand so the query below does not fail when the table is absent.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS search_transfer " + " (ID INTEGER PRIMARY KEY, startLine TEXT NOT NULL, location TEXT NOT NULL, "
				+ "  startLatitude TEXT NOT NULL, startLongitude TEXT NOT NULL)");
		// DISTINCT without _id collapses identical transfer entries into one row.
		return mDb.query(true, KEY_TRANSFER_TABLE_NAME, new String[] { "startLine","location","startLatitude","startLongitude" }, null, null, null, null, null, null);

	}
	
	public Cursor fetchLogTransgerSite()
	{
		if (mDb != null)
		{
			mDb.execSQL(LOG_TRANSGER_SITE_DB_CREATE);
		}
			return mDb.query(true, KEY_SITE_TABLE_NAME, new String[] { "lineName", "location","latitude","longitude" }, null, null, null, null, null, null);

	}
	
	/**
	 * Return a Cursor over all searched lines, newest first
	 * 
	 * @return Cursor over all searched lines
	 */
	public Cursor fetchLogLine() throws SQLException
	{
		// _id is in the column list, so DISTINCT removes nothing here; _id descending puts the
		// newest search first.
		return mDb.query(true, KEY_LINE_TABLE_NAME, new String[] { KEY_ROWID, KEY_MAP_LINE_NAME, KEY_MAP_START_STOP, KEY_MAP_END_STOP, KEY_MAP_STOP_ISArrival }, null, null, null, null, KEY_ROWID + " desc", null);
	}
	
	public boolean deleteLineLog()
	{
		return mDb.delete(KEY_LINE_TABLE_NAME, null, null) > 0;
	}
	
	public boolean deleteTransferSiteLog()
	{
		return mDb.delete(KEY_SITE_TABLE_NAME, null, null) > 0;
	}
	public boolean deleteTransferLog()
	{
		return mDb.delete(KEY_TRANSFER_TABLE_NAME, null, null) > 0;
	}
	public boolean deleteBusStopLog()
	{
		return mDb.delete(KEY_STOP_TABLE_NAME, null, null) > 0;
	}

	/**
	 * Return a Cursor over all searched stops, newest first
	 * 
	 * @return Cursor over all searched stops
	 */
	public Cursor fetchLogStop() throws SQLException
	{
		return mDb.query(true, KEY_STOP_TABLE_NAME, new String[] { KEY_ROWID, KEY_MAP_STOP_NAME, KEY_MAP_STOP_NUM }, null, null, null, null, KEY_ROWID + " desc", null);
	}

	/**
	 * Return a Cursor over the map log entries of the given log type
	 * 
	 * @param rowID
	 *            log type of the entries to retrieve
	 * @return Cursor over the matching entries
	 */
	public Cursor fetchLogListMap(long rowID) throws SQLException
	{

		// The type is a long, so it can be concatenated into the SQL without quoting.
		return mDb.query(true, DATABASE_MAP_TABLE, new String[] { KEY_ROWID, KEY_MAP_CAR_NUM, KEY_MAP_CHEPAI_TYPE, KEY_MAP_FADONGJIHAO }, KEY_MAP_LOG_TYPE + "=" + rowID, null, null, null, null, null);
	}
	/**
	 * Delete the map log entries of the given log type
	 * 
	 * @param rowID
	 *            log type of the entries to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteLogList(long rowID)
	{
		return mDb.delete(DATABASE_MAP_TABLE, KEY_MAP_LOG_TYPE + "=" + rowID, null) > 0;
	}

	/**
	 * Return a Cursor positioned at the stop whose name matches the given rowID
	 * 
	 * @param rowID
	 *            name of the stop to retrieve
	 * @return Cursor positioned to matching stop, if found
	 */
	public Cursor fetchSearchStop(String rowID) throws SQLException
	{
		Cursor mCursor =

		mDb.query(true, KEY_STOP_TABLE_NAME, new String[] { KEY_ROWID }, KEY_MAP_STOP_NAME + "=?", new String[] { String.valueOf(rowID) }, null, null, null, null);
		// Positioned on the first match; callers check getCount to detect an existing name.
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	 * Return a Cursor over the jtydp records of the given type, limited to the given road name unless it is empty
	 * 
	 * @param type
	 *            type of the records to retrieve
	 * @param rowID
	 *            road name of the records to retrieve, or empty for all roads
	 * @return Cursor over the matching records
	 */
	public Cursor fetchSearchJdydp(String type,String rowID)
	{

		Cursor mCursor =null;
		// An empty road name selects every road of the given type; a null road name throws here.
		if(rowID.equals("")){
			mCursor = mDb.query(true, "log_jtydp", new String[] {"yd_image_name","road_name","url","count","time"},
					"type=?", new String[] { String.valueOf(type) }, null, null, null, null);
		}else{
			mCursor = mDb.query(true, "log_jtydp", new String[] {"yd_image_name","road_name","url","count","time"},
					"road_name=? and type=?", new String[] { rowID, String.valueOf(type) }, null, null, null, null);
		}
		return mCursor;

	}
	
	/**
	 * Return a Cursor over the transfer sites at the given coordinates
	 * 
	 * @param latitude
	 *            latitude of the site
	 * @param longitude
	 *            longitude of the site
	 * @return Cursor over the matching sites
	 */
	public Cursor fetchSearchTransferSite(double latitude,double longitude)
	{
		// Compares the stored text with the double's Java string form, so the match is exact and
		// has no tolerance.
		return mDb.query(true, KEY_SITE_TABLE_NAME, new String[] { "lineName","location","latitude","longitude"},
						"latitude=" + "'" + latitude + "'and longitude="+"'" + longitude + "'", null, null, null, null, null);
		
	}
	
	/**
	 * Return a Cursor over the transfer log entries starting at the given coordinates
	 * 
	 * @param startLatitude
	 *            latitude of the start
	 * @param startLongitude
	 *            longitude of the start
	 * @return Cursor over the matching entries
	 */
	public Cursor fetchSearchTransferLog(double startLatitude,double startLongitude)
	{
		return mDb.query(true, KEY_TRANSFER_TABLE_NAME, new String[] { "startLine","location","startLatitude","startLongitude"},
						"startLatitude=" + "'" + startLatitude + "'and startLongitude="+"'" + startLongitude + "'", null, null, null, null, null);
		
	}
	
	/**
	 * Return a Cursor positioned at the line whose name matches the given rowID
	 * 
	 * @param rowID
	 *            name of the line to retrieve
	 * @return Cursor positioned to matching line, if found
	 */
	public Cursor fetchSearchLine(String rowID) throws SQLException
	{

		Cursor mCursor =

		mDb.query(true, KEY_LINE_TABLE_NAME, new String[] { KEY_ROWID }, KEY_MAP_LINE_NAME + "=?", new String[] { String.valueOf(rowID) }, null, null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Return a Cursor positioned at the map log entry with the given car number and log type
	 * 
	 * @param rowID
	 *            car number of the entry to retrieve
	 * @param type
	 *            log type of the entry to retrieve
	 * @return Cursor positioned to matching entry, if found
	 */
	public Cursor fetchSearchList(String rowID,int type) throws SQLException
	{
		Cursor mCursor =
		mDb.query(true, DATABASE_MAP_TABLE, new String[] { KEY_ROWID }, KEY_MAP_CAR_NUM + "=?" + " AND " + KEY_MAP_LOG_TYPE + "=" + type, new String[] { String.valueOf(rowID) }, null, null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * A null item is ignored. A failed insert is only logged, and the method always returns 0.
	 */
	public long InsterMessage(PushMessageItem item)
	{
		if(item!=null){
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_MESSAGE_SEQ, item.getMessagepushseq());
			initialValues.put(KEY_MESSAGE, item.getMessage());
			initialValues.put(KEY_TYPE_CODE, item.getTypeCode());
			initialValues.put(KEY_TYPE_CODE_DESC, item.getTypeCodeDesc());
			initialValues.put(KEY_TYPE_CONTENT, item.getTypeContent());
			initialValues.put(KEY_TYPE_CONTENT_DESC, item.getTypeContentDesc());
			initialValues.put(KEY_PLAN_TIME, item.getPlantime());
			initialValues.put(KEY_APPRECV_TIME, item.getApprecvtime());
			initialValues.put(KEY_SEE_TIME, item.getSeetime());
			try {
				mDb.insert(KEY_MESSAGE_TABLE_NAME, null, initialValues);				
			} catch (Exception e) {
				Log.e("SearcLogDB",e.toString());
			}
		}
		return 0;
		
	}
	
	public Cursor fetchMessageLog() throws SQLException
	{
		
		// DISTINCT over every selected column collapses identical messages into one row; no order
		// is applied.
		return mDb.query(true, KEY_MESSAGE_TABLE_NAME, new String[] { KEY_MESSAGE_SEQ,
				KEY_MESSAGE ,KEY_TYPE_CODE,KEY_TYPE_CODE_DESC,
				KEY_TYPE_CONTENT,KEY_TYPE_CONTENT_DESC,KEY_PLAN_TIME,
				KEY_APPRECV_TIME,KEY_SEE_TIME}, null, null, null, null,  null, null);
	}
	
	public boolean DeleteMessageLog()
	{
		// The count check skips the delete when the log is empty and returns false in that case.
		Cursor mCursor = fetchMessageLog();
		int count = mCursor != null ? mCursor.getCount() : 0;
		if (mCursor != null)
			mCursor.close();
		if (count>0)
			return mDb.delete(KEY_MESSAGE_TABLE_NAME, null, null) > 0;
		else
			return false;
	}
	public boolean DeleteMessageLog(String seq)
	{
		
		// Returns true when at least one message with this sequence was removed.
		return mDb.delete(KEY_MESSAGE_TABLE_NAME, KEY_MESSAGE_SEQ + "=?", new String[] { String.valueOf(seq) }) > 0;
	}
	
	
	
}
