/*
 * Loads the list of news channels for a given aa0207 code and turns each entry of the root array
 * into a ChannelItem. getInstance fills in placeholder channel and push ids when the application
 * has none, sends the GET request and parses the reply before returning. Callers then read the
 * results through size, get or getNewsClass, and read the server's msg through GetErrString.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsClass extends CSDataDefault {
	private ArrayList<ChannelItem> NewsClass=new ArrayList<ChannelItem>();
	protected NewsClass() {
		super("SearchNewsClass");
	}

	public static NewsClass getInstance(Context mContext,String aa0207) {
		NewsClass newsclass = new NewsClass();
		ActApplication app = (ActApplication)mContext.getApplicationContext();
		// Writes "000000" into the shared application fields, so later requests from the app also
		// send these values until something else sets them.
		if(TextUtils.isEmpty(app.channelId)){
			app.channelId ="000000";
			app.userPushId ="000000";
		}
		newsclass.putParameter("aa0207", aa0207);
		newsclass.putParameter("y0102", app.channelId);
		newsclass.putParameter("y0103", app.userPushId);

		newsclass.putParameter("y0105", "ANDROID");
		newsclass.setMethod(HttpData.Method.GET);
		newsclass.setContext(mContext);
		newsclass.connect();
		return newsclass;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List) super.get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				ChannelItem item = new ChannelItem();
				// A missing key makes toString throw; the catch logs it, and the item is still
				// added with only the fields set before that point.
				try {
					item.setName(obj.get("aa0202").toString());
					item.setId(obj.get("aa0207").toString());
					item.setChannelCode(obj.get("aa0201").toString());
				} catch (Exception ex) {
					System.err.println("main scrol imageparsing error: " + ex);
				}
				NewsClass.add(item);
			}
		}
	}
	public Integer size() {
		return NewsClass.size();
	}
	public ChannelItem get(int index) {
		return NewsClass.get(index);
	}
	
	public ArrayList<ChannelItem> getNewsClass(){
		return NewsClass;
	}
	
	public String GetErrString(){
		return super.getString("msg");
	}

}
