package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a news comment as an HTTP GET request. Each successful call stores one parsed result in
 * histories, which size() and get() read.
 */
public class AddNewsComments extends CSData {
	private List<AddLogHistory> histories = new ArrayList<>();

	private AddNewsComments() {
		super("AddNewsComments");
	}
	
	/**
	 * 添加评论
	 * @param Context c
	 * @param String ab0101  新闻编号
	 * @param String customerid 用户编号
	 * @param String ab0604 父编号
	 * @param String ab0601 内容
	 * @param String val ab0606 时间
	 * @return
	 */
	public static AddNewsComments getInstance(Context c,String ab0101, String customerid,String ab0604,String ab0601,String val) {
		AddNewsComments data = new AddNewsComments();
		data.putParameter("ab0101", ab0101);
		data.putParameter("customerid", customerid);
		data.putParameter("ab0604", ab0604);
		data.putParameter("ab0601", ab0601);
		data.putParameter("ab0606", val);
		
		ActApplication app = (ActApplication) c.getApplicationContext();
		// TextUtils.isEmpty treats null as empty. The value loaded from preferences is written
		// back to the application object, so later requests skip the lookup.
		if (TextUtils.isEmpty(app.ac0132)) {
			app.ac0132 = app.getPrefString("ac0132");
		}
		data.putParameter("ac0132", app.ac0132);
		data.putParameter("y0102", app.channelId);// 下载频道
		data.putParameter("y0103", app.userPushId);// 推送标识
		data.putParameter("y0105", "ANDROID");// 操作系统类型
		data.setMethod(HttpData.Method.GET);
		data.setContext(c);
		// The connect() override parses responseData right after super.connect(), so callers read
		// size()/get() on the returned instance.
		data.connect();
		return data;
	}
	
	/**
	 * 我要爆料评论
	 * @param Context c
	 * @param String ab0101  新闻编号
	 * @param String customerid 用户编号
	 * @param String ab0604 父编号
	 * @param String ab0601 内容
	 * @param String upClassId 
	 * @param String val ab0606 时间
	 * @return
	 */
	public static AddNewsComments getInstance(Context c,String ab0101, String customerid,String ab0604,String ab0601, String upClassId,String ab0603 ,String val) {
		AddNewsComments data = new AddNewsComments();
		data.putParameter("ab0101", ab0101);
		data.putParameter("customerid", customerid);
		data.putParameter("ab0604", ab0604);
		data.putParameter("ab0601", ab0601);
		data.putParameter("upclassid", upClassId);
		data.putParameter("ab0603", ab0603);
		data.putParameter("ab0606", val);
		ActApplication app = (ActApplication) c.getApplicationContext();
		if (TextUtils.isEmpty(app.ac0132)) {
			app.ac0132 = app.getPrefString("ac0132");
		}
		data.putParameter("ac0132", app.ac0132);
		data.putParameter("y0102", app.channelId);// 下载频道
		data.putParameter("y0103", app.userPushId);// 推送标识
		data.putParameter("y0105", "ANDROID");// 操作系统类型
		data.setMethod(HttpData.Method.GET);
		data.setContext(c);
		data.connect();
		return data;
	}
	
	/**
	 * 热点点评评论及互动评论
	 * @param Context c
	 * @param String ab0101 新闻编号
	 * @param String customerid 用户编号
	 * @param String ab0604 父编号
	 * @param String ab0606 评论时间
	 * @return
	 */
	public static AddNewsComments getInstance(Context c,String ab0101, String customerid,String ab0604,String ab0606) {
		AddNewsComments data = new AddNewsComments();
		data.putParameter("ab0101", ab0101);
		data.putParameter("customerid", customerid);
		data.putParameter("ab0604", ab0604);
		data.putParameter("ab0606", ab0606);
		
		ActApplication app = (ActApplication) c.getApplicationContext();
		if (TextUtils.isEmpty(app.ac0132)) {
			app.ac0132 = app.getPrefString("ac0132");
		}
		data.putParameter("ac0132", app.ac0132);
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
		// A failed call or a null response adds nothing, so histories stays empty and size()
		// returns 0.
		if (this.isSuccess() && this.responseData != null) {
			AddLogHistory history = new AddLogHistory();
			try {
				Boolean su = new Boolean(this.responseData.get("success")
						.toString());
				history.setSuccess(su.booleanValue());
				// Any msg containing 成功 gives an empty sunId. Any other msg is copied into sunId
				// as well as into the message.
				if(this.responseData.get("msg").toString().contains("成功") || "操作成功".equals(this.responseData.get("msg").toString())){
					history.setSunId("");
				}else{
					history.setSunId(this.responseData.get("msg").toString());
				}
				history.setMessage(this.responseData.get("msg").toString());
			} catch (Exception e) {
				System.err.println("AddLog Pasing error: " + e);
			}
			// The entry is added even if parsing threw partway. For example, a missing "msg" key
			// leaves success set and sunId and message unset.
			this.histories.add(history);
		}
	}

	public Integer size() {
		return this.histories.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when size() is 0, so check size() first.
	 */
	public AddLogHistory get(int i) {
		return this.histories.get(i);
	}

}
