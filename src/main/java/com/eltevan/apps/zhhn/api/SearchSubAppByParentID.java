/*
 * Fetches the child apps under parent aa0201 and turns each "root" row into a Subappitem.
 * getInstance sends the screen width and height, a limit of 9999 and sypictype 0 along with the
 * shared channel parameters. It then calls connect, so the list is filled on return. size and get
 * read the list, and DeleteAll clears it.
 */
package com.eltevan.apps.zhhn.api;

import android.app.Activity;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.Subappitem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索分类应用信息列表
 * 
 * 
 */
public class SearchSubAppByParentID extends CSDataDefault {

	private List<Subappitem> SubItems = new ArrayList<Subappitem>();

	protected SearchSubAppByParentID() {
		super("SearchSubAppByParentId");
	}

	public static SearchSubAppByParentID getInstance(Context context,
			String aa0201 ) {
		SearchSubAppByParentID api = new SearchSubAppByParentID();
		ActApplication app = (ActApplication) context.getApplicationContext();
		
		// Requires context to be an Activity; otherwise the cast throws ClassCastException before
		// any request is made. Index 0 is sent as width and index 1 as height.
		int[] ii=ActApplication.getDisplayMetrics((Activity) context);
		api.putParameter("phonewidth", Integer.toString(ii[0]));
		api.putParameter("phoneheight", Integer.toString(ii[1]));
				
		api.putParameter("aa0201", aa0201);
		api.putParameter("limit", "9999");
		api.putParameter("sypictype", "0");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) super
				.get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				Subappitem item = new Subappitem();
				try {
					item.setAa0201((String) obj.get("aa0201"));
					item.setAa0202((String) obj.get("aa0202"));
					item.setaa0208((String) obj.get("aa0208"));

					item.setaa0213((String) obj.get("aa0213"));
					item.setBtn_type((String) obj.get("btn_type"));
					item.setWeb_link((String) obj.get("web_link"));
					// 应用标记类型：“”无新无更新;"new"新应用;"update"应用更新
					if(obj.containsKey("labeladd")){
						item.setLabeladd((String) obj.get("labeladd"));
					}

				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				// Added even after a parse failure, so a row that threw partway keeps only the
				// fields set before the exception.
				SubItems.add(item);
			}
		}
	}

	@Override
	public HttpData.Error getError() {
		return super.getError();
	}
    public Integer size(){
    	return SubItems.size();
    }
	public Subappitem get(int index) {

		return SubItems.get(index);
	}

	/**
	 * Empties the list without a new request, so size then returns 0.
	 */
	public void DeleteAll() {
		SubItems.clear();
	}
}
