/*
 * Fetches the department list of one hospital and keeps each entry as a DepartItem. getInstance
 * fills the parameters and calls connect before returning. connect reads the parent's "ROOT"
 * object and the "depart" list nested in it, and size, get and getDepartList expose what it
 * collected.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.DepartItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于科室列表
 * 
 * @class SearchDepartList
 */
public class SearchDepartList extends CSDataDefault {

	private List<DepartItem> Items = new ArrayList<DepartItem>();

	protected SearchDepartList() {
		super("SearchDepartList");
	}

	public static SearchDepartList getInstance(Context context,
			String hospitalId, String code) {
		SearchDepartList api = new SearchDepartList();
		api.putParameter("hospitalId", hospitalId);
		api.setRequestCharset(code);
		ActApplication app = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();

		Map<String, Object> obj = super.getObject("ROOT");
		List<Map<String, Object>> objects = null;
		// A missing "ROOT" or a missing "depart" leaves objects null, so the list stays empty.
		if (obj != null) {
			objects = (List<Map<String, Object>>) obj.get("depart");
		}
		if (objects != null) {
			for (Map<String, Object> dept : objects) {
				DepartItem departItem = new DepartItem();
				// A value that is not a String throws ClassCastException, which is ignored, and
				// the partly filled item is still added.
				try {
					departItem.setDepartId((String) dept.get("departId"));
					departItem.setDepartName((String) dept.get("departName"));
				} catch (Exception e) {
				}
				Items.add(departItem);
			}
		}
	}

	/* 数据数量 */
	public Integer size() {
		return Items.size();
	}

	/**
	 * Returns the field itself, so changes made by the caller show up in size and get.
	 */
	public List<DepartItem> getDepartList() {
		return Items;

	}

	/* 数据获取 */
	public DepartItem get(int index) {
		return Items.get(index);
	}
}
