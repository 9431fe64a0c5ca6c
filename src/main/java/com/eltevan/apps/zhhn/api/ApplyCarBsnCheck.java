/*
 * Submits a vehicle business check request filled from a CarBsnCheckItem and records the reply's
 * success flag and message as an AddLogHistory. getInstance always sends the customer id, adds
 * each other item field under its "ah22xx" key only when it is non-empty, then adds the app's
 * channel, push and OS identifiers, sets context and GET and calls connect(). connect() runs the
 * base request and appends one entry only when isSuccess() holds and responseData is non-null;
 * size() and get(i) read the entries.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.CarBsnCheckItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class ApplyCarBsnCheck extends CSData {
	private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private ApplyCarBsnCheck() {
		super("ApplyCarBsnCheck");
	}

	public static ApplyCarBsnCheck getInstance(Context c,
			CarBsnCheckItem carBsnCheckItem) {
		ApplyCarBsnCheck data = new ApplyCarBsnCheck();
		// 请求参数
		data.putParameter("customerid", carBsnCheckItem.getcustomerid());
		// TextUtils.isEmpty is true for null and for "", so such fields are left out of the
		// request; for example a null type means no "ah2202" key is sent.
		if (!TextUtils.isEmpty(carBsnCheckItem.gettype())) {
			data.putParameter("ah2202", carBsnCheckItem.gettype());  //业务类型
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getywType())) {
			data.putParameter("ah2203", carBsnCheckItem.getywType());//业务种类
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getdetailType())) {
			data.putParameter("ah2224", carBsnCheckItem.getdetailType());//具体业务（只挂失业务有）
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getaboutType())) {
			data.putParameter("ah2204", carBsnCheckItem.getaboutType());//记录发生种类
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getyuanyin())) {
			data.putParameter("ah2205", carBsnCheckItem.getyuanyin());//记录发生原因
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getcarType())) {
			data.putParameter("ah2206", carBsnCheckItem.getcarType());//车辆类型
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getcarNum())) {
			data.putParameter("ah2207", carBsnCheckItem.getcarNum());//车牌号码
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getcarMan())) {
			data.putParameter("ah2208", carBsnCheckItem.getcarMan());//所有人
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getIdCard())) {
			data.putParameter("ah2209", carBsnCheckItem.getIdCard());//所有人证件号码
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getshibiema())) {
			data.putParameter("ah2210", carBsnCheckItem.getshibiema());//车架号（VIN)
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getnjwd())) {
			data.putParameter("ah2211", carBsnCheckItem.getnjwd());//年检到期日
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getaddress())) {
			data.putParameter("ah2212", carBsnCheckItem.getaddress());//联系人地址
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getphone())) {
			data.putParameter("ah2213", carBsnCheckItem.getphone());//联系人手机
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getyoubian())) {
			data.putParameter("ah2214", carBsnCheckItem.getyoubian());//联系人邮编
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.gettelphone())) {
			data.putParameter("ah2215", carBsnCheckItem.gettelphone());//联系人电话
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getyoujiAddress())) {
			data.putParameter("ah2216", carBsnCheckItem.getyoujiAddress());//邮寄地址
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getemail())) {
			data.putParameter("ah2217", carBsnCheckItem.getemail());//联系人Email
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getdanganNum())) {
			data.putParameter("ah2218", carBsnCheckItem.getdanganNum());//电子档案号
		}
		if (!TextUtils.isEmpty(carBsnCheckItem.getjszType())) {
			data.putParameter("ah2219", carBsnCheckItem.getjszType());//驾驶者准驾车型
		}
		// The app context is cast to ActApplication, so a different Application class would throw
		// ClassCastException here.
		ActApplication app = (ActApplication) c.getApplicationContext();
		data.putParameter("y0102", app.channelId);// 下载频道
		data.putParameter("y0103", app.userPushId);// 推送标识
		data.putParameter("y0105", "ANDROID");// 操作系统类型
		// Context and method are set before connect(), which runs the request.
		data.setContext(c);
		data.setMethod(HttpData.Method.GET);// 请求方式
		data.connect();
		return data;
	}

	// 重写父类方法
	@Override
	public void connect() {
		super.connect();
		if (this.isSuccess() && this.responseData != null) {

			AddLogHistory history = new AddLogHistory();
			try {
				// Boolean(String) gives true only for "true" in any letter case; a missing
				// "success" throws, is caught and logged, and the entry keeps its defaults.
				Boolean su = new Boolean(this.responseData.get("success")
						.toString());
				history.setSuccess(su.booleanValue());// 设置是否成功
				history.setMessage(this.responseData.get("msg").toString());// 设置返回信息

			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}
			// Added even if parsing failed, so the list gains one entry for every reply that
			// passes the check above.
			this.histories.add(history);
		}
	}

	/**
	 * Counts the entries added by connect(), which is 0 or 1 after getInstance.
	 */
	public Integer size() {
		return this.histories.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when i is not below size().
	 */
	public AddLogHistory get(int i) {
		return this.histories.get(i);
	}

}
