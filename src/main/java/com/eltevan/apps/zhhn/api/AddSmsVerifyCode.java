/*
 * Requests an SMS verification code for a phone number and code type, and records the reply's
 * success flag and message as an AddLogHistory. getInstance puts the phone, code and type plus the
 * app's channel, push and OS identifiers into the parameters, sets GET and context, then calls
 * connect(). connect() runs the base request and appends one entry only when isSuccess() holds and
 * responseData is non-null; size() and get(i) read the entries.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class AddSmsVerifyCode extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private AddSmsVerifyCode() {
		super("AddSmsVerifyCode");
	}

	/**
	 * 短信校验码
	 * @param c
	 * @param TelPhone
	 * @param verifyCode
	 * @param verifyCodeType
	 * @return
	 */
	public static AddSmsVerifyCode getInstance(Context c, String TelPhone,
			String verifyCode, String verifyCodeType) {

		AddSmsVerifyCode data = new AddSmsVerifyCode();

		data.putParameter("telephone", TelPhone);
		data.putParameter("verifyCode", verifyCode);
		data.putParameter("verifyCodeType", verifyCodeType);
		ActApplication app = (ActApplication) c.getApplicationContext();
		data.putParameter("y0102", app.channelId);// 下载频道
		data.putParameter("y0103", app.userPushId);// 推送标识
		data.putParameter("y0105", "ANDROID");// 操作系统类型
		data.setMethod(HttpData.Method.GET);
		data.setContext(c);
		data.connect();
		return data;
	}

	@SuppressLint("UseValueOf")
	@Override
	public void connect() {
		super.connect();
		if (this.isSuccess() && this.responseData != null) {

			AddLogHistory history = new AddLogHistory();
			try {
				// Boolean(String) gives true only for "true" in any letter case.
				Boolean su = new Boolean(this.responseData.get("success")
						.toString());
				history.setSuccess(su.booleanValue());
				history.setMessage(this.responseData.get("msg").toString());

			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}
			// The entry is added even when parsing failed, so it may hold only AddLogHistory
			// defaults.
			this.histories.add(history);
		}
	}

	public Integer getStartRow() {
		return this.getInt("startRowNo");
	}

	public Integer size() {
		return this.histories.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when i is not below size(), for example any i while size()
	 * is 0.
	 */
	public AddLogHistory get(int i) {
		return this.histories.get(i);
	}
}
