/*
 * Sends one GET request to the login service with a customer id, a file name and the device's
 * channel and push ids. It parses the reply into a status item holding success, message and user
 * id. getInstance fills the parameters and runs connect before it returns, so size and get are
 * ready at once.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  downloadMyPhoto.java: 检查登录接口
 */

@SuppressLint("UseValueOf")
public class downloadMyPhoto extends CSDataLogin
{
	private List<ChkLoginItem> histories = new ArrayList<ChkLoginItem>();
	
	private downloadMyPhoto()
	{
		super("downloadMyPhoto");
	}
	
	public static downloadMyPhoto getInstance(Context context, String customerid, String filename)
	{
		downloadMyPhoto api = new downloadMyPhoto();
		
		api.putParameter("customerid", customerid);
		api.putParameter("fileName", filename);
		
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
		
		if(!isSuccess() || responseData == null)
			return;

		ChkLoginItem history = new ChkLoginItem();
		try{
			history.setSuccess(new Boolean(responseData.get("success").toString()));
			history.setMessage(responseData.get("msg").toString());
			// A missing userid stops filling here but keeps success and message, and the item is
			// still added.
			history.setUserId(responseData.get("userid").toString());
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
