/*
 * Finds shops near jd and wd for the service type fwlx, passing ah3011, ordertype and outdatatype
 * through, and maps each result onto a SideShopItem. getInstance sets those parameters plus the
 * application identifiers, uses GET and calls connect before returning. connect reads the
 * response's "root" list; when that list exists but is empty, it reads the "root" list inside the
 * "ROOT2" object instead. The items therefore come from only one of the two lists. A missing
 * "root" yields no items and no fallback.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.SideShopItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按服务类型查询用户周边商家
 */
public class SearchSideShopsByDistance extends CSDataDefault {

	/**
	 * connect fills this list from whichever list it reads, and nothing clears it.
	 */
	private List<SideShopItem> Items = new ArrayList<SideShopItem>();

	protected SearchSideShopsByDistance() {
		super("SearchSideShopsByDistance");
	}

	public static SearchSideShopsByDistance getInstance(Context context,
                                                        String jd, String wd, String fwlx, String ah3011,
                                                        String ordertype, String outdatatype) {
		SearchSideShopsByDistance articleList = new SearchSideShopsByDistance();
		articleList.putParameter("jd", jd);
		articleList.putParameter("wd", wd);
		articleList.putParameter("fwlx", fwlx);
		articleList.putParameter("ah3011", ah3011);
		articleList.putParameter("ordertype", ordertype);
		articleList.putParameter("outdatatype", outdatatype);
		// Throws ClassCastException if the application context is not an ActApplication.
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
		// A null root skips both branches, so the ROOT2 fallback applies only to an empty list,
		// not a missing one.
		if (root != null) {
			if (root.size() > 0) {

				for (Map<String, Object> mm : root) {
					SideShopItem item = new SideShopItem();
					// Every field is a (String) cast. A missing key gives null, and a non-string
					// value throws ClassCastException and leaves the later fields unset.
					try {
						item.setShopId((String) mm.get("ah3001"));

						item.setShopName((String) mm.get("ah3002"));
						item.setShopDesc((String) mm.get("ah3003"));
						item.setShopAdd((String) mm.get("ah3004"));
						item.setShopCons((String) mm.get("ah3005"));
						// The keys are not read in numeric order: ah3008 and ah3009 come before
						// ah3006 and ah3007, and ah3013 is never read.
						item.setLongitude((String) mm.get("ah3008"));
						item.setLatitude((String) mm.get("ah3009"));
						item.setShopTel((String) mm.get("ah3006"));
						item.setShopPic((String) mm.get("ah3007"));
						item.setTuicun((String) mm.get("ah3010"));
						item.setShopType((String) mm.get("ah3011"));
						item.setShopGrade((String) mm.get("ah3012"));
						item.setShopPrice((String) mm.get("ah3014"));
						item.setDistance((String) mm.get("distance"));
					} catch (Exception e) {
						System.err.println("main scrol imageparsing error: "
								+ e);
					}
					// The item is added even after a failed cast, carrying only the fields set
					// before it.
					Items.add(item);
				}
			} else {
				// no nearby results: fall back to the secondary list
				Map<String, Object> ROOT = super
						.getObject("ROOT2");
				// A null ROOT2 leaves the list empty.
				if (ROOT != null) {
					// The cast assumes ROOT2's "root" is a list of maps. Any other value type
					// throws ClassCastException out of connect.
					List<Map<String, Object>> root2 = (List<Map<String, Object>>) ROOT
							.get("root");
					// A ROOT2 without "root" leaves the list empty.
					if (root2 != null)
					for (Map<String, Object> mm : root2) {
						SideShopItem item = new SideShopItem();
						try {
							item.setShopId((String) mm.get("ah3001"));
							item.setShopName((String) mm.get("ah3002"));
							item.setShopDesc((String) mm.get("ah3003"));
							item.setShopAdd((String) mm.get("ah3004"));
							item.setShopCons((String) mm.get("ah3005"));
							item.setLongitude((String) mm.get("ah3008"));
							item.setLatitude((String) mm.get("ah3009"));
							item.setShopTel((String) mm.get("ah3006"));
							item.setShopPic((String) mm.get("ah3007"));
							item.setTuicun((String) mm.get("ah3010"));
							item.setShopType((String) mm.get("ah3011"));
							item.setShopGrade((String) mm.get("ah3012"));
							item.setShopPrice((String) mm.get("ah3014"));
							item.setDistance((String) mm.get("distance"));
						} catch (Exception e) {
							// This fallback loop prints a stack trace instead of the message used
							// in the first loop, but it likewise keeps the item.
							e.printStackTrace();
						}
						Items.add(item);
					}
				}
			}
		}
	}

	public Integer size() {
		return Items.size();
	}

	/**
	 * The index runs from 0 to size() - 1; anything outside that range throws
	 * IndexOutOfBoundsException.
	 */
	public SideShopItem get(int index) {
		return Items.get(index);
	}
}
