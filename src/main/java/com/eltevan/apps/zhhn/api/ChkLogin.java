/*
 * Logs a user in by POSTing the user ID, a salted MD5 password digest and device fields to the
 * ChkLogin action, and connects before getInstance returns. A successful reply is copied into a
 * ChkLoginItem with the user's profile and flag fields. The item is marked with login status "1"
 * only when every field parses.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class ChkLogin extends CSDataLogin {

	private List<ChkLoginItem> histories = new ArrayList<ChkLoginItem>();

	private ChkLogin() {
		super("ChkLogin");
	}

	public static ChkLogin getInstance(Context context, String userId,
			String Password) {
		ChkLogin api = new ChkLogin();

		api.putParameter("userid", userId);
		// The digest covers the user ID, a fixed salt and the password joined in that order, so
		// the same password gives different digests for different user IDs.
		api.putParameter("password", MD5.md5(userId + "z1h2c3s4" + Password));
		ActApplication app = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");

		api.setMethod(Method.POST);

		api.setContext(context);

		api.connect();

		return api;
	}

	/**
	 * 连接并传递完参数
	 */
	@Override
	@SuppressLint("UseValueOf")
	public void connect() {

		// 先执行父类的connect()方法
		super.connect();

		if (isSuccess() && responseData != null) {

			ChkLoginItem history = new ChkLoginItem();

			try {
				Boolean Bl = new Boolean(responseData.get("success").toString());

				boolean bl = Bl.booleanValue();

				history.setSuccess(bl);
				history.setMessage(responseData.get("msg").toString());

				// Fields read with toString throw when their key is missing. Fields cast to String
				// stay null when absent and throw ClassCastException when the value is not a
				// string.
				history.setUserId(responseData.get("userid").toString());
				history.setUserName(responseData.get("username").toString());
				history.setCustomerid(responseData.get("customerid").toString());
				history.setPoint(responseData.get("ac0125").toString());
				history.setFileName(responseData.get("fileName").toString());
				history.setIspolice((String)responseData.get("ispolice"));
				history.setIsinoutmanger((String)responseData.get("isinoutmanager"));
				history.setIsreporter((String)responseData.get("isreporter"));
				history.setAc0133((String)responseData.get("ac0133"));
				history.setAttestation((String)responseData.get("attestation"));//审核状态
				history.setGraden((String)responseData.get("graden"));
				history.setIsclock((String)responseData.get("isclock"));//是否打卡
				// ac0132 is set only when its key is present; otherwise the item keeps its own
				// default.
				if(responseData.containsKey("ac0132"))  {
					history.setAc0132((String)responseData.get("ac0132"));
				}
				history.setLoginStatus("1");
			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
				// Example: "success" is "true" but "username" is missing, so the method returns
				// here and size stays 0. If success is false or was never parsed, the partial
				// entry is kept so its message can still be read.
				if (history.getSuccess()) {
					return;
				}
			}

			histories.add(history);
		}
	}

	public Integer getStartRow() {
		return getInt("startRowNo");
	}

	public Integer size() {

		return histories.size();
	}

	public ChkLoginItem get(int index) {

		return histories.get(index);
	}
}
