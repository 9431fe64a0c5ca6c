/*
 * Cancels today's bus reservation aj0801 for customer customId and records the reply as one
 * AddLogHistory. When the reply carries ac0125, it is added as jifen. getInstance sets the
 * parameters and GET, then runs connect before returning.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 停止今日班车预约
 * 
 * 
 */
public class StopTodayMyBusReserve extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private StopTodayMyBusReserve() {
		super("StopTodayMyBusReserve");
	}

	/**
	 * 
	 * @param context
	 * @param customId
	 * @param aj0801
	 * @return
	 */
	public static StopTodayMyBusReserve getInstance(Context context,
			String customId,String aj0801) {
		StopTodayMyBusReserve api = new StopTodayMyBusReserve();
		api.putParameter("customerid", customId);
		api.putParameter("aj0801", aj0801);
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setContext(context);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	@SuppressLint("UseValueOf")
	@Override
	public void connect() {
		super.connect();

		// Nothing is recorded unless isSuccess holds and responseData is set, so size is 0 or 1.
		if (isSuccess() && responseData != null) {

			AddLogHistory history = new AddLogHistory();
			try {
				// Parsed with new Boolean, so only "true" in any letter case counts as success. A
				// missing "success" or "msg" skips the remaining fields and logs the error.
				boolean Bl = new Boolean(responseData.get("success")
						.toString());
				history.setSuccess(Bl);
				history.setMessage(responseData.get("msg").toString());
				// This inner try keeps a failure here from reaching the outer catch. Nothing is
				// logged, and the success and message already set are kept.
				try {
					history.setJifen(responseData.get("ac0125").toString());
				} catch (Exception e) {
					// ac0125 可能不存在，忽略
				}

			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}

			histories.add(history);
		}
	}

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
