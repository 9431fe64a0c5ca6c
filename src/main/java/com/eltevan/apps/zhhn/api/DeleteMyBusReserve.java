/*
 * Sends a GET request tagged "DeleteMyBusReserve" with customerid, aj0801 and three y01xx values
 * from ActApplication. getInstance configures and connects in one call; the reply's success and
 * msg end up in one AddLogHistory reached by size() and get().
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class DeleteMyBusReserve extends CSData {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private DeleteMyBusReserve() {
		super("DeleteMyBusReserve");
	}

	public static DeleteMyBusReserve getInstance(Context context,
			String customerid, String aj0801) {
		DeleteMyBusReserve api = new DeleteMyBusReserve();
		api.putParameter("customerid", customerid);
		api.putParameter("aj0801", aj0801);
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
		// Nothing is recorded unless the inherited isSuccess() holds and responseData is non-null.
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
				// Added even when parsing failed, so size() counts replies received, not
				// successful deletions.
				histories.add(history);
			}
		}
	}

	public Integer getStartRow() {
		return super.getInt("startRowNo");
	}

	/**
	 * Returns 0 when connect recorded nothing and 1 after one recorded reply.
	 */
	public Integer size() {
		return histories.size();
	}

	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
