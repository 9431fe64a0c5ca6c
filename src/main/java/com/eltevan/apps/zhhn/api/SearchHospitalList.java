/*
 * Fetches a hospital list and maps each entry to a HostpitalList. The request name is not fixed:
 * getInstance passes its method argument to the parent constructor, so the same parser serves
 * whatever request the caller names. After the parent's connect, connect reads the "hospital" list
 * inside the "ROOT" object. size, get and getHospList expose the result.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.HostpitalList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于医院列表
 * 
 * @class SearchHospitalList
 */
public class SearchHospitalList extends CSDataDefault {

	private List<HostpitalList> Items = new ArrayList<HostpitalList>();

	protected SearchHospitalList(String Method) {
		super(Method);
	}

	public static SearchHospitalList getInstance(Context context,String method,
			String aj0102, String code) {
		SearchHospitalList hospAndDept = new SearchHospitalList(method);
		hospAndDept.setRequestCharset(code);
		ActApplication app = (ActApplication) context.getApplicationContext();
		hospAndDept.putParameter("y0102", app.channelId);
		hospAndDept.putParameter("y0103", app.userPushId);
		hospAndDept.putParameter("y0105", "ANDROID");
		hospAndDept.setMethod(HttpData.Method.GET);
		hospAndDept.setContext(context);
		hospAndDept.connect();
		return hospAndDept;
	}

	@Override
	public void connect() {
		super.connect();

		Map<String, Object> obj = super
				.getObject("ROOT");
		// Both the object and its "hospital" entry are checked, so if either is missing the list
		// stays empty.
		if (obj != null && obj.get("hospital") != null) {
			List<Map<String, Object>> hospList = (List<Map<String, Object>>) obj
					.get("hospital");

			for (Map<String, Object> map : hospList) {
				HostpitalList hosList = new HostpitalList();
				try {
					hosList.setHospitalName((String) map.get("hospitalName"));
					hosList.setHospitalId((String) map.get("hospitalId"));

					// Integer.valueOf throws NumberFormatException on null or non-numeric text,
					// and the catch then skips every later setter. For example, a missing
					// "paymentSupport" leaves pym, wbm, startDate and the al0114, al0115 and
					// al0117 values unset, and the item is still added.
					hosList.setPaymentSupport(Integer
							.valueOf((String) map.get("paymentSupport")));
					hosList.setPym((String) map.get("pym"));
					hosList.setWbm((String) map.get("wbm"));
					hosList.setStartDate((String) map.get("startDate"));

					hosList.setAl0114(Integer.valueOf((String) map.get("al0114")));
					// A missing value becomes an empty string instead of null.
					hosList.setAl0115((String) map.get("al0115") == null ? "" : (String) map.get("al0115"));
					hosList.setAl0117((String) map.get("al0117") == null ? "" : (String) map.get("al0117"));
				} catch (Exception err) {
					System.err.println("AddLog Pasing error: " + err);
				}
				Items.add(hosList);
			}
		}
	}

	/* 数据数量 */
	public Integer size() {
		return Items.size();
	}

	/* 数据获取 */
	public List<HostpitalList> getHospList() {
		return Items;
	}

	public HostpitalList get(int index) {
		return Items.get(index);
	}
}
