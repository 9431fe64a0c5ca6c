/*
 * Sends a GET request with customerid, al0601 and three y01xx values from ActApplication, passing
 * "DeleteOutPatient" to CSData. getInstance connects at once; connect stores the reply's success
 * and msg as one AddLogHistory for size() and get().
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class DeletePatientInfomation extends CSData {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	/**
	 * Protected, unlike the private constructors of the sibling request classes, so subclasses can
	 * build it.
	 */
	protected DeletePatientInfomation() {
		super("DeleteOutPatient");
	}

	public static DeletePatientInfomation getInstance(Context context,
			String customerid, String al0601) {
		DeletePatientInfomation api = new DeletePatientInfomation();
		api.putParameter("customerid", customerid);
		api.putParameter("al0601", al0601);
		// The application context must be an ActApplication; any other type throws
		// ClassCastException here.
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
		// With isSuccess() false or no responseData the list stays empty, and get(0) would throw.
		if (isSuccess()) {
			if (responseData != null) {
				AddLogHistory history = new AddLogHistory();
				try {
					Boolean success = new Boolean(responseData.get("success")
							.toString());
					history.setSuccess(success);
					history.setMessage(responseData.get("msg").toString());
				} catch (Exception ex) {
					System.err.println("AddLog Pasing error: " + ex);
				}
				histories.add(history);
			}
		}
	}

	public Integer getStartRow() {
		return super.getInt("startRowNo");
	}

	public Integer size() {
		return histories.size();
	}

	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
