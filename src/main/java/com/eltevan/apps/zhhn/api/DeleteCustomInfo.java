/*
 * Sends one GET request with an order id, a customer id and three y01xx values, then keeps the
 * reply as an AddLogHistory. getInstance builds, configures and connects in one call, so the
 * returned object already holds its result for size() and get().
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class DeleteCustomInfo extends CSDataDefault {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	protected DeleteCustomInfo() {
		super("OutPatientReservationCancel");
	}

	public static DeleteCustomInfo getInstance(Context context,String orderId,String customerid) {
		DeleteCustomInfo api = new DeleteCustomInfo();
		api.putParameter("orderId", orderId);
		api.putParameter("customerid", customerid);
		// The cast requires the application context to be an ActApplication, else a
		// ClassCastException ends getInstance before any request.
		ActApplication application = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", application.channelId);
		api.putParameter("y0103", application.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	public void connect() {
		super.connect();
		// There is no isSuccess() check here: a history is added whenever responseData is
		// non-null, whether or not parsing succeeds.
		if (responseData != null) {
			AddLogHistory history = new AddLogHistory(); 
			try{
				Boolean success = new Boolean(responseData.get("success").toString());
				history.setSuccess(success);
				history.setMessage(responseData.get("msg").toString());
			}catch(Exception ex) {
				System.err.println("AddLog Pasing error: " + ex);
			}
			histories.add(history);
		}
	}

	public Integer size() {
		return histories.size();
	}
	
	public AddLogHistory get(int index) {
		return histories.get(index);
	}
	
}
