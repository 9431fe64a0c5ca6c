/*
 * Fetches a list of panel entries for a given ad0106 value, optionally narrowed by ad0101, and
 * turns each map in the response's "root" array into a PanelItem. Either getInstance overload
 * fills in the request parameters, marks the request as GET, attaches the context and calls
 * connect itself, so the returned object already holds its parsed items. connect lets the parent
 * run first and then reads "root" from it. size and get give indexed access to the resulting list.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.entry.PanelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPanelList extends CSDataDefault {

	/**
	 * Only connect fills this list and nothing clears it, so a second connect call appends another
	 * copy of every entry.
	 */
	private List<PanelItem> Items = new ArrayList<PanelItem>();

	protected SearchPanelList() {
		super("SearchPanelList");
	}

	/**
	 * Sends ad0106 and ad0101 with a fixed limit of "30". The cast of the application context
	 * throws ClassCastException when the application is not an ActApplication.
	 */
	public static SearchPanelList getInstance(Context context, String ad0106,
			String ad0101, String encodeTag) {
		SearchPanelList article = new SearchPanelList();
		article.putParameter("ad0106", ad0106);
		article.putParameter("ad0101", ad0101);
		article.putParameter("limit", "30");
		article.setRequestCharset(encodeTag);
		ActApplication app = (ActApplication) context.getApplicationContext();
		article.putParameter("y0102", app.channelId);
		article.putParameter("y0103", app.userPushId);
		article.putParameter("y0105", "ANDROID");
		article.setMethod(HttpData.Method.GET);
		article.setContext(context);
		article.connect();
		return article;
	}

	/**
	 * Builds the same request as the other overload but without ad0101.
	 */
	public static SearchPanelList getInstance(Context context, String ad0106,
			String encodeTag) {
		SearchPanelList article = new SearchPanelList();
		article.putParameter("ad0106", ad0106);
		article.putParameter("limit", "30");
		article.setRequestCharset(encodeTag);
		ActApplication app = (ActApplication) context.getApplicationContext();
		article.putParameter("y0102", app.channelId);
		article.putParameter("y0103", app.userPushId);
		article.putParameter("y0105", "ANDROID");
		article.setMethod(HttpData.Method.GET);
		article.setContext(context);
		article.connect();
		return article;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> root = (List<Map<String, Object>>) super
				.get("root");
		if (root != null) {
			for (Map<String, Object> mm : root) {
				PanelItem cItem = new PanelItem();
				// If ad0101, ad0102, ad0103, ad0108 or ad0105 is missing, toString throws
				// NullPointerException and the catch below handles it. The item is still added,
				// with only the fields set before the failure.
				try {
					cItem.setId(mm.get("ad0101").toString());
					cItem.setTitle(mm.get("ad0102").toString());
					cItem.setImgUrl(mm.get("ad0103").toString());
					String ad0107 = "";
					// A failed DesUtil.decrypt leaves ad0107 as the empty string, so the entry
					// goes on with an empty video URL instead of being dropped.
					try {
						ad0107 = (DesUtil.decrypt(mm.get("ad0107").toString()));
					} catch (Exception e) {
						System.out.println("解密失败");
						e.printStackTrace();
					}
					cItem.setVideoUrl(ad0107);
					cItem.setVideoName(mm.get("ad0108").toString());
					cItem.setVideoVideoContents(mm.get("ad0105").toString());
					cItem.setCaption((String) mm.get("caption_link"));

					cItem.setIsmessage((String) mm.get("ismessage"));
					// Every item gets a reference to the whole raw root list, not just its own
					// map.
					cItem.setLive(root);
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				Items.add(cItem);
			}
		}
	}

	@Override
	public HttpData.Error getError() {
		return super.getError();
	}

	public String GetErrString() {
		return super.getString("msg");
	}

	public Integer size() {
		return Items.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
	 */
	public PanelItem get(int index) {
		return Items.get(index);
	}
}
