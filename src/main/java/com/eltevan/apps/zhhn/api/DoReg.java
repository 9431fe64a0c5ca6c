/*
 * Sends a GET request tagged "DoReg" carrying two operation values, two parameter values and three
 * y01xx values from ActApplication. getInstance connects before returning; connect keeps the
 * reply's success and msg as one AddLogHistory for size() and get().
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class DoReg extends CSData {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private DoReg() {
		super("DoReg");
	}

	public static DoReg getInstance(Context context, String currentoperate, String lastoperate, String doparams1, String doparams2) {
		DoReg api = new DoReg();
		// setContext comes first here; the order does not matter as long as it precedes connect().
		api.setContext(context);
		api.putParameter("currentoperate", currentoperate);
		api.putParameter("lastoperate", lastoperate);
		api.putParameter("doparams1", doparams1);
		api.putParameter("doparams2", doparams2);
		ActApplication application = (ActApplication)context.getApplicationContext();
		api.putParameter("y0102", application.channelId);
		api.putParameter("y0103", application.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.GET);
		api.connect();
		return api;
	}

	public void connect() {
		super.connect();
		if (this.isSuccess()) {
			if (responseData != null) {
				AddLogHistory history = new AddLogHistory();
				try {
					// A success value such as "false", "1" or a missing key leaves the history's
					// success false or unset.
					Boolean success = new Boolean(responseData.get("success").toString());
					history.setSuccess(success);
					history.setMessage(responseData.get("msg").toString());
				} catch (Exception ex) {
					System.err.println("AddLog Pasing error: " + ex);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
