/*
 * Sends a sign-in request for one customer and records the reply's success flag, message and, when
 * present, points value "ac0125" as an AddLogHistory. getInstance sets the parameters, context and
 * GET, then calls connect(), which runs the base request and appends one entry only when
 * isSuccess() holds and responseData is non-null; size() and get(i) read those entries.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class AddSignin extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private AddSignin() {
		super("AddSignin");
	}

	public static AddSignin getInstance(Context c, String customerId) {

		AddSignin data = new AddSignin();

		// The key is spelled "Customerid" with a capital C here.
		data.putParameter("Customerid", customerId);

		ActApplication app = (ActApplication) c.getApplicationContext();
		data.putParameter("y0102", app.channelId);// 下载频道
		data.putParameter("y0103", app.userPushId);// 推送标识
		data.putParameter("y0105", "ANDROID");// 操作系统类型
		data.setContext(c);
		data.setMethod(HttpData.Method.GET);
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
				Boolean su = new Boolean(this.responseData.get("success")
						.toString());
				history.setSuccess(su.booleanValue());
				history.setMessage(this.responseData.get("msg").toString());
				// 积分字段可能不存在
				try {
					history.setJifen(this.responseData.get("ac0125").toString());
				} catch (Exception e) {
					
				}
				
			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}
			this.histories.add(history);
		}
	}

	/**
	 * Reads "startRowNo" through the base getInt.
	 */
	public Integer getStartRow() {
		return this.getInt("startRowNo");
	}

	public Integer size() {
		return this.histories.size();
	}

	public AddLogHistory get(int i) {
		return this.histories.get(i);
	}
}
