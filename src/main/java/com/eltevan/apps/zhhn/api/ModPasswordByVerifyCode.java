/*
 * Sends a phone number, verification code and hashed new password to the server, then records the
 * reply. getInstance fills the parameters and calls connect at once, so the returned object
 * already holds the result. After a successful request, connect adds one AddLogHistory built from
 * "success" and "msg", which size and get then read.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class ModPasswordByVerifyCode extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private ModPasswordByVerifyCode() {
		super("ModPasswordByVerifyCode");
	}

	public static ModPasswordByVerifyCode getInstance(Context context,
			String phoneNum, String verifyCode,String newpassword) {
		ModPasswordByVerifyCode api = new ModPasswordByVerifyCode();

		api.putParameter("telephone", phoneNum);
		api.putParameter("verifyCode",verifyCode);
		// The digest is built from the phone number, a fixed text and the new password, so a
		// different phone number gives a different hash for the same password.
		api.putParameter("newpassword", MD5.md5(phoneNum+"z1h2c3s4"+newpassword));
		ActApplication app=(ActApplication)context.getApplicationContext();
		api.putParameter("y0102",app.channelId);
		api.putParameter("y0103",app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.POST);
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		// Verbindung zum Server
		super.connect();

		// Each call adds at most one entry. If reading "success" or "msg" throws, the entry is
		// still added with only the fields set before the exception.
		if (isSuccess() && responseData != null) {
			AddLogHistory h = new AddLogHistory();
			try {
				h.setSuccess(new Boolean(responseData.get("success").toString()));
				h.setMessage(responseData.get("msg").toString());
			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}
			histories.add(h);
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
