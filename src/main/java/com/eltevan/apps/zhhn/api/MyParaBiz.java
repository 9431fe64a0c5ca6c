/*
 * Sends a GET request for either the SearchMyPara or the UpdateMyPara method and parses the reply
 * into a form suited to that method. getInstance sets the parameters, the request type and the
 * context, then calls connect, so the returned object already holds results. A search fills a list
 * of myPara rows, each holding ac1202, ac1202_desc and ac1203; an update fills a ChkLoginItem with
 * the success flag and message.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class MyParaBiz extends CSDataDefault {
	
	/**
	 * Result of UpdateMyPara; it stays null for a search or when responseData is null.
	 */
	private ChkLoginItem history;
	
	/**
	 * Kept so that connect can pick the parser that matches the request method.
	 */
	private String mMethod = null;
	private List<myPara> items = null;
	protected MyParaBiz(String Method) {
		super(Method);
		mMethod = Method;
		items = new ArrayList<myPara>();
	}

	public static MyParaBiz getInstance(Context mContext, String method,String customerid,
			 String type,final String typeValue,final String channelId,
			final String userPushId) {
		MyParaBiz para = new MyParaBiz(method);
		// SearchMyPara sends customerid and ac1202, UpdateMyPara also sends ac1203, and any other
		// method name adds neither set.
		if (method.equals("SearchMyPara")) {
			///添加请求参数   
			para.putParameter("customerid", customerid);
			para.putParameter("ac1202", type);
		} else if (method.equals("UpdateMyPara")) {
			///添加请求参数   
			para.putParameter("customerid", customerid);
			para.putParameter("ac1202", type);
			para.putParameter("ac1203", typeValue);
		} 
		ActApplication application=(ActApplication)mContext.getApplicationContext();
		para.putParameter("y0102", channelId);
		para.putParameter("y0103", userPushId);

		
		para.putParameter("y0105", "ANDROID");
		///设置请求类型   
		para.setMethod(HttpData.Method.GET);
		///设置上下文   
		para.setContext(mContext);
		///开始执行 获取数据   
		para.connect();
		return para;
	}

	@Override
	public void connect() {
		super.connect();
		// Each map in the root list becomes one myPara row; the (String) casts throw if the server
		// sends a non-string value.
		if (mMethod.equals("SearchMyPara")) {
			List<Map<String, Object>> list = (List) super.get("root");
			if (list != null) {
				for (Map<String, Object> obj : list) {
					myPara item = new myPara();
					item.setAc1202((String) obj.get("ac1202"));
					item.setAc1202_desc((String) obj.get("ac1202_desc"));
					item.setAc1203((String) obj.get("ac1203"));
					items.add(item);
				}
			}
		} else if(mMethod.equals("UpdateMyPara")) {
			if (responseData != null) {
				history = new ChkLoginItem();
				try {
					// The Boolean string constructor returns true only for "true" in any letter
					// case, so any other text gives false.
					boolean success = new Boolean(responseData.get("success").toString());
					history.setSuccess(success);
					history.setMessage(responseData.get("msg").toString());
				} catch (Exception ex) {
					System.err.println("AddLog Pasing error: " + ex);
				}
			}
		}
	}
	
	public ChkLoginItem getUpdateParaInfo() {
		return history;
	}
	
	public List<myPara> getMyParaList() {
		return items;
	}

	public class myPara {
		
		private String ac1202;
		
	    private String ac1202_desc;
	    
	    private String ac1203;

		public String getAc1203() {
			return ac1203;
		}

		public void setAc1203(String ac1203) {
			this.ac1203 = ac1203;
		}

		public String getAc1202() {
			return ac1202;
		}

		public void setAc1202(String ac1202) {
			this.ac1202 = ac1202;
		}

		public String getAc1202_desc() {
			return ac1202_desc;
		}

		public void setAc1202_desc(String ac1202_desc) {
			this.ac1202_desc = ac1202_desc;
		}

	}
	
}
