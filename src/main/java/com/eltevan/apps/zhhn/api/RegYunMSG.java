/*
 * Registers a customer's push channel and push user ids with the server using the choosePush
 * method, with fixed y0104 and y0105 values. getInstance sends the GET request at once; connect
 * then records the server's success flag and message as one AddLogHistory. The list stays empty
 * when isSuccess is false or there is no response data.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class RegYunMSG extends CSData {

	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private RegYunMSG() {
		super("choosePush");
	}

	public static RegYunMSG getInstance(Context mContext, String customerid,
			String y0102, String y0103) {
		RegYunMSG log = new RegYunMSG();
		///添加请求参数   
		log.putParameter("customerid", customerid);
		log.putParameter("y0102", y0102);
		log.putParameter("y0103", y0103);
		log.putParameter("y0104", "会员");
		log.putParameter("y0105", "ANDROID");
		///设置请求类型   
		log.setMethod(HttpData.Method.GET);
		///设置上下文   
		log.setContext(mContext);
		///开始执行 获取数据   
		log.connect();
		return log;
	}

	@Override
	public void connect() {
		super.connect();

		// Both checks must pass before parsing; otherwise size stays 0.
		if (isSuccess()) {
			if (responseData != null) {
				AddLogHistory history = new AddLogHistory();
				try {
					// Only "true" in any letter case gives true; if a key is missing, the history
					// is added with its default fields.
					boolean success = new Boolean(responseData.get("success").toString());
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
