/*
 * Fetches the list of live-video categories and turns each entry of the reply's root array into a
 * ChannelItem. getInstance fills the device parameters and runs connect before it returns. The
 * caller then reads the items by index with size and get, or reads the server message with
 * GetErrString.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  WoHuoLiveClass.java: 沃活现场分类接口
 */
public class WoHuoLiveClass extends CSDataDefault
{
	private List<ChannelItem> NewsClass = new ArrayList<ChannelItem>();
	
	protected WoHuoLiveClass()
	{
		super("SearchVideoTypeList");
	}

	public static WoHuoLiveClass getInstance(Context context)
	{
		WoHuoLiveClass api = new WoHuoLiveClass();
		ActApplication app = (ActApplication)context.getApplicationContext();
		// With no channel id yet, both ids on the shared application object become this
		// placeholder, so later requests that read them send it too.
		if(TextUtils.isEmpty(app.channelId))
		{
			app.channelId = "000000";
			app.userPushId = "000000";
		}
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
		List<Map<String, Object>> list = (List<Map<String, Object>>)super.get("root");
		if(list != null)
		{
			for (Map<String, Object> obj : list)
			{
				ChannelItem item = new ChannelItem();
				try{
					item.setName(obj.get("name").toString());
					item.setId(obj.get("idn").toString());
					// A non-integer order such as "3.0" throws here, leaving name and id set, and
					// the item is still added.
					item.setOrderId(Integer.valueOf(obj.get("displayorder").toString()));
				}catch(Exception e)
				{
					System.err.println("main scrol imageparsing error: "+e);
				}
				NewsClass.add(item);
			}
		}
	}

    public Integer size()
    {   
    	return NewsClass.size();
    }
    
    public ChannelItem get(int index)
    {
		return NewsClass.get(index);
	}
    
    public String GetErrString()
    {
    	return super.getString("msg");
    }
}
