/*
 * Sends a GET request tagged "DeleteCustomerdriverslicense" with customerid, recordid and three
 * y01xx values from ActApplication. getInstance connects at once, and connect turns the reply's
 * success and msg into one AddLogHistory kept for size() and get().
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class DeleteCustomerdriverslicense extends CSData {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private DeleteCustomerdriverslicense() {
		super("DeleteCustomerdriverslicense");
	}

	public static DeleteCustomerdriverslicense getInstance(Context context,
			String customerid, String recordid) {
		DeleteCustomerdriverslicense api = new DeleteCustomerdriverslicense();
		api.putParameter("customerid", customerid);
		api.putParameter("recordid", recordid);
		ActApplication application = (ActApplication) context
				.getApplicationContext();
		api.putParameter("y0102", application.channelId);
		api.putParameter("y0103", application.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@SuppressLint("UseValueOf")
	public void connect() {
		super.connect();
		if (isSuccess()) {
			if (responseData != null) {
				AddLogHistory history = new AddLogHistory();
				try {
					Boolean success = new Boolean(responseData.get("success")
							.toString());
					history.setSuccess(success);
					// If msg is missing, success has already been set when the exception leaves
					// the block, so the history carries the flag but no message.
					history.setMessage(responseData.get("msg").toString());
				} catch (Exception ex) {
					System.err.println("AddLog Pasing error: " + ex);
				}
				histories.add(history);
			}
		}
	}

	/**
	 * Reads startRowNo through the inherited getInt, apart from the histories list.
	 */
	public Integer getStartRow() {
		return super.getInt("startRowNo");
	}

	public Integer size() {
		return histories.size();
	}

	/**
	 * After one connect the list holds at most one entry, so only get(0) can succeed; any other
	 * index throws IndexOutOfBoundsException.
	 */
	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
