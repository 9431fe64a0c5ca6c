/*
 * Unregisters push id y0103 on channel y0102 for a customer and records the reply's success flag
 * and message as one AddLogHistory. Unlike the sibling requests, the channel and push ids come
 * from the arguments instead of the application object. The parameters are logged before connect
 * runs.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求反注册云推送接口
 * 
 * 
 */
public class UnRegYunMSG extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private UnRegYunMSG() {
		super("UnRegYunMSG");
	}

	/**
	 * 
	 * @param context
	 * @param customerid
	 * @param y0102  频道号
	 * @param y0103  pushID
	 * @return
	 */
	public static UnRegYunMSG getInstance(Context context, String customerid,String  y0102,String  y0103) {
		UnRegYunMSG api = new UnRegYunMSG();
		api.putParameter("customerid", customerid);
		api.putParameter("y0102", y0102);
		api.putParameter("y0103", y0103);
		api.putParameter("y0105", "ANDROID");

		Log.i("UnRegYunMSG接口", "customerid:"+customerid+"y0102:"+y0102+"y0103:"+y0103);
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();

		// Only a successful response with data produces an entry, so size is 0 or 1. new Boolean
		// treats only "true", ignoring case, as true.
		if (isSuccess() && responseData != null) {

			AddLogHistory history = new AddLogHistory();
			try {
				boolean Bl = new Boolean(responseData.get("success")
						.toString());
				history.setSuccess(Bl);
				history.setMessage(responseData.get("msg").toString());

			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}

			histories.add(history);
		}
	}

	/**
	 * Reads startRowNo through the base getInt.
	 */
	public Integer getStartRow() {
		return getInt("startRowNo");
	}

	public Integer size() {

		return histories.size();
	}
	

	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
