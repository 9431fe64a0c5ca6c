/*
 * Wraps one server request for the user's personal settings on top of CSDataDefault. getInstance
 * puts the parameters for either SearchMyPara or UpdateMyPara, sets POST and the context, and
 * calls connect before returning. connect then parses the response by method name: search rows go
 * into the items list and the update result into a ChkLoginItem. Any other method name sends only
 * the device parameters and parses nothing. Callers read the results through getMyParaList or
 * getUpdateParaInfo once getInstance returns.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

import android.content.Context;

import com.eltevan.apps.zhhn.api.CSDataDefault;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyParaBiz extends CSDataDefault {
	/**
	 * Stays null unless an UpdateMyPara call received non-null responseData.
	 */
	private ChkLoginItem history;
	private String mMethod = null;
	/**
	 * Never null; it stays empty unless a SearchMyPara response contains rows.
	 */
	private List<myPara> items=null;
	
	
	protected MyParaBiz(String method) {
		super(method);
		this.mMethod = method;
		items=new ArrayList<MyParaBiz.myPara>();
	}

	/**
	 * Reads the channel and push ids from the application object. The context's application
	 * context must be an ActApplication, or the cast throws.
	 */
	public static MyParaBiz getInstance(Context context, String method, String customerid,
			String type, String typeValue) {
		MyParaBiz para = new MyParaBiz(method);
		if (method.equals("SearchMyPara")) {
			para.putParameter("customerid", customerid);
			para.putParameter("ac1202", type);	
		}else if (method.equals("UpdateMyPara")) {
			para.putParameter("customerid", customerid);
			para.putParameter("ac1202", type);	
			
			para.putParameter("ac1203", typeValue);	
		}
		
		ActApplication app = (ActApplication)context.getApplicationContext();
		para.putParameter("y0102", app.channelId);
		para.putParameter("y0103", app.userPushId);
		para.putParameter("y0105", "ANDROID");
		para.setMethod(HttpData.Method.POST);
		para.setContext(context);
		para.connect();
		return para;
	}
	
	/**
	 * Sends the same request as the overload above, but with channel and push ids supplied by the
	 * caller.
	 */
	public static MyParaBiz getInstance(Context context, String method, String customerid,
			String type, String typeValue, String channelId, String userPushId) {
		MyParaBiz para = new MyParaBiz(method);
		if (method.equals("SearchMyPara")) {
			para.putParameter("customerid", customerid);
			para.putParameter("ac1202", type);
		}else if (method.equals("UpdateMyPara")) {
			para.putParameter("customerid", customerid);
			para.putParameter("ac1202", type);

			para.putParameter("ac1203", typeValue);
		}

		para.putParameter("y0102", channelId);
		para.putParameter("y0103", userPushId);
		para.putParameter("y0105", "ANDROID");
		para.setMethod(HttpData.Method.POST);
		para.setContext(context);
		para.connect();
		return para;
	}
	
	@Override
	public void connect() {
		// super.connect must run first, because the parsing below reads the response it produces
		// through get and responseData.
		super.connect();
		if (mMethod.equals("SearchMyPara")) {
			// Expects root to be a list of maps. Each map's ac1202, ac1202_desc and ac1203 become
			// one myPara.
			List<Map<String,Object>> list=(List<Map<String,Object>>) super.get("root");
			if (list!=null) {
				for (Map<String, Object> obj:list) {
					myPara para=new myPara();
					para.setAc1202((String)obj.get("ac1202"));
					para.setAc1202_desc((String)obj.get("ac1202_desc"));
					para.setAc1203((String)obj.get("ac1203"));
					items.add(para);
				}
			}
		}else if (mMethod.equals("UpdateMyPara")) {
			if (responseData!=null) {
				history=new ChkLoginItem();
				try {
					// success is parsed from its string form: "true" in any letter case gives
					// true, anything else gives false. A missing success or msg throws, and the
					// catch keeps whatever was already set on history.
					Boolean b=new Boolean(responseData.get("success").toString());
					history.setSuccess(b);
					history.setMessage(responseData.get("msg").toString());
				} catch (Exception e) {
	                System.err.println("AddLog Pasing error: " + e);
	            }
			}
		}
	}
	
	public ChkLoginItem getUpdateParaInfo(){
		return this.history;
	}
	
	/**
	 * 获取所有设置数据
	 * @return
	 */
	public List<myPara> getMyParaList(){
		return items;
	}
	
	/**
	 * Holds one setting row: the ac1202 code, its description and the ac1203 value.
	 */
	public class myPara{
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
