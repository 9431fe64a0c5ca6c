/*
 * Searches service sites by ah2709, ah2702 and the keyword searchpara around jd and wd, and
 * records both the returned sites and the response's total. getInstance sets all the parameters,
 * uses GET and calls connect before returning; it sets no request charset. connect reads "total"
 * into an int, then maps each entry of "root" onto a PoliceServiceSiteItem, including the ah2710
 * time field.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取服务站信息
 */
public class SearchServiceSiteByName extends CSDataDefault {

	private List<PoliceServiceSiteItem> Items = new ArrayList<PoliceServiceSiteItem>();
	/**
	 * Stays 0 when the response has no usable total.
	 */
	private int total = 0;

	protected SearchServiceSiteByName() {
		super("SearchServiceSiteByName");
	}

	public static SearchServiceSiteByName getInstance(Context context,
													  String customerid, String ah2709, String ah2702, String searchpara,
													  String jd, String wd, String start) {
		SearchServiceSiteByName articleList = new SearchServiceSiteByName();
		articleList.putParameter("ah2709", ah2709);
		articleList.putParameter("ah2702", ah2702);
		articleList.putParameter("customerid", customerid);
		articleList.putParameter("searchpara", searchpara);
		articleList.putParameter("jd", jd);
		articleList.putParameter("wd", wd);
		articleList.putParameter("start", start);
		ActApplication app = (ActApplication) context.getApplicationContext();
		articleList.putParameter("y0102", app.channelId);
		articleList.putParameter("y0103", app.userPushId);
		articleList.putParameter("y0105", "ANDROID");
		articleList.setMethod(HttpData.Method.GET);
		articleList.setContext(context);
		articleList.connect();
		return articleList;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> root = (List<Map<String, Object>>) super
				.get("root");
		String str = String.valueOf(super.get("total"));
		// a missing total would turn into the text "null"
		if (super.get("total") != null && !TextUtils.isEmpty(str)) {
			// A total whose text is "25" becomes 25. Text such as "25.0" or "abc" makes
			// Integer.valueOf throw NumberFormatException, which escapes connect before any sites
			// are parsed.
			total = Integer.valueOf(String.valueOf(super.get("total")));
		}
		if (root != null) {
			for (Map<String, Object> mm : root) {
				PoliceServiceSiteItem pbi = new PoliceServiceSiteItem();
				try {
					pbi.setOfficeNo((String) mm.get("ah2701"));
					pbi.setOfficeType((String) mm.get("ah2702"));
					pbi.setOfficeAdd((String) mm.get("ah2703"));
					pbi.setOfficePhone((String) mm.get("ah2704"));
					pbi.setOfficeSmsNum((String) mm.get("ah2705"));
					pbi.setOfficeJingdu((String) mm.get("ah2706"));
					pbi.setOfficeWeidu((String) mm.get("ah2707"));
					pbi.setOfficeName((String) mm.get("ah2708"));
					pbi.setOfficeFav((String) mm.get("isfavorites"));
					pbi.setOfficedistance((String) mm.get("distance"));
					// ah2710 is read like the other fields, with a (String) cast that gives null
					// when the key is missing.
					pbi.setTime((String) mm.get("ah2710"));
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				// The item is added even when a cast above failed, carrying only the fields set
				// before the failure.
				Items.add(pbi);
			}
		}
	}

	public Integer size() {
		return Items.size();
	}

	public PoliceServiceSiteItem get(int index) {
		return Items.get(index);
	}

	/**
	 * Returns the internal list, not a copy.
	 */
	public List<PoliceServiceSiteItem> getItems() {
		return Items;
	}

	/**
	 * This value comes from the response's total, not from size(), so it can differ from the
	 * number of items held.
	 */
	public int getTotal() {
		return total;
	}
}
