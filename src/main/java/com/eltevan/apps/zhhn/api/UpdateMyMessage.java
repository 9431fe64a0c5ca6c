/*
 * Sends customerid, messagepushseq and updatetype with the shared channel parameters to change
 * message push settings. The reply's success flag and message are recorded as one AddLogHistory.
 * getInstance runs connect before returning, so callers read size and get afterwards.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关消息推送  接口
 * 
 */
public class UpdateMyMessage extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private UpdateMyMessage() {
		super("UpdateMyMessage");
	}

	/**
	 * 
	 * @param context
	 * @param customerid
	 * @param messagepushseq
	 * @param updatetype
	 * @return
	 */
	public static UpdateMyMessage getInstance(Context context, String customerid,String  messagepushseq,String  updatetype) {
		UpdateMyMessage api = new UpdateMyMessage();
		api.setContext(context);
		api.putParameter("customerid", customerid);
		api.putParameter("messagepushseq", messagepushseq);
		api.putParameter("updatetype", updatetype);
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();

		// An unsuccessful or empty response adds nothing, leaving size at 0.
		if (isSuccess() && responseData != null) {

			AddLogHistory history = new AddLogHistory();
			try {
				// Only "true" in any letter case parses to true. A missing key throws and is
				// logged below, and the item is still added with the fields set so far.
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
	public Integer size() {

		return histories.size();
	}
	

	public AddLogHistory get(int index) {
		return histories.get(index);
	}

}
