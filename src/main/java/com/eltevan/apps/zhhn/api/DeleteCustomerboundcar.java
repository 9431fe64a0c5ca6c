/*
 * Sends a GET request tagged "DeleteCustomerboundcar" with customerid, recordid and three y01xx
 * values from ActApplication. getInstance connects at once; connect stores the reply as one
 * AddLogHistory, read back through size() and get().
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class DeleteCustomerboundcar extends CSData {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private DeleteCustomerboundcar() {
		super("DeleteCustomerboundcar");
	}

	public static DeleteCustomerboundcar getInstance(Context context,
			String customerid, String recordid) {
		DeleteCustomerboundcar api = new DeleteCustomerboundcar();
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
		// Both the inherited isSuccess() and a non-null responseData are needed before a history
		// is added; otherwise size() stays 0.
		if (isSuccess()) {
			if (responseData != null) {
				AddLogHistory history = new AddLogHistory();
				try {
					// new Boolean(s) is true only for "true" in any letter case: "TRUE" gives
					// true, "1" or "yes" gives false. A missing key throws, the catch prints it,
					// and the history is still added.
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
