/*
 * Sends one GET request to the login service with a customer id, the aa0202 value and the device's
 * channel and push ids, and turns the reply into a status item. getInstance fills the parameters
 * and runs connect before it returns, so size and get can be read at once.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  UpdateMySubApp.java: 修改检查登录接口
 */
public class UpdateMySubApp extends CSDataLogin
{
	private List<ChkLoginItem> histories = new ArrayList<ChkLoginItem>();
	
	private UpdateMySubApp()
	{
		super("UpdateMySubApp");
	}
	
	public static UpdateMySubApp getInstance(Context context, String customerid, String aa0202)
	{
		UpdateMySubApp api = new UpdateMySubApp();
		
		api.putParameter("customerid", customerid);
		api.putParameter("aa0202", aa0202);
		
		ActApplication app = (ActApplication)context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);

		api.connect();
		return api;
	}

	public void connect() {
		super.connect();
		
		// On failure or an empty reply nothing is added, so size() returns 0 and get(0) throws.
		if(!isSuccess() || responseData == null)
			return;

		ChkLoginItem history = new ChkLoginItem();
		try{
			// Boolean(String) gives true only for "true" in any letter case, so "1" gives false.
			history.setSuccess(new Boolean(responseData.get("success").toString()));
			history.setMessage(responseData.get("msg").toString());
		}catch(Exception e)
		{
			System.err.println("AddLog Pasing error: "+e);
		}
		histories.add(history);
	}

	public Integer getStartRow()
	{
		return getInt("startRowNo");
	}
	
    public Integer size()
    {   
    	return histories.size();
    }
  
    public ChkLoginItem get(int index)
    {
    	return histories.get(index);
    }
}
