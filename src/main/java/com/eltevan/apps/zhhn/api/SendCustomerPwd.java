/*
 * Asks the server to send the password for a phone number, using the charset named by code. The
 * reply's success flag and message are recorded as one AddLogHistory. getInstance calls connect
 * before returning.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 取回密码
 * 
 * 
 */
@SuppressLint("UseValueOf")
public class SendCustomerPwd extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private SendCustomerPwd() {
		super("SendCustomerPwd");
	}

	/**
	 * 
	 * @param context
	 * @param phoneNum 手机号码
	 * @param code
	 * @return
	 */
	public static SendCustomerPwd getInstance(Context context,String phoneNum,String code) {
		SendCustomerPwd api = new SendCustomerPwd();
		api.putParameter("telephone", phoneNum);
		api.setRequestCharset(code);
		api.setMethod(HttpData.Method.GET);
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();

		// Only a successful, non-null response produces an entry, so size returns 0 or 1.
		if (isSuccess() && responseData != null) {

			AddLogHistory history = new AddLogHistory();
			try {
				// new Boolean(String) is true only for "true" in any letter case; any other text
				// gives false. A missing "success" throws before the message is read.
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
	 * Reads startRowNo from the response through the base getInt.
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
