/*
 * Fetches panel entries for an ad0106 value and builds a PanelItem, with the extended set of
 * fields, from each map in the response's "root" array. getInstance sets ad0106, the charset and
 * the application identifiers, chooses GET and runs connect, so the object comes back already
 * parsed. Entries that are missing a required key are dropped rather than added half filled.
 * getLiveItems exposes the resulting list directly.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.entry.PanelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchRecoPanelList extends CSDataDefault {

	/**
	 * Nothing clears this list; each connect call appends to it.
	 */
	private List<PanelItem> Items = new ArrayList<PanelItem>();

	protected SearchRecoPanelList() {
		super("SearchRecoPanelList");
	}

	public static SearchRecoPanelList getInstance(Context context,
			String ad0106, String encodeTag) {
		SearchRecoPanelList article = new SearchRecoPanelList();
		article.putParameter("ad0106", ad0106);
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
				try {
					cItem.setId(mm.get("ad0101").toString());
					cItem.setTitle(mm.get("ad0102").toString());
					cItem.setImgUrl(mm.get("ad0103").toString());
					// ad0107 starts empty, so a failed decrypt still leaves a non-null value for
					// setVideoUrl.
					String ad0107 = "";
					try {
						ad0107 = DesUtil.decrypt(mm.get("ad0107").toString());
					} catch (Exception e) {
						System.out.println("解密失败");
						e.printStackTrace();
					}
					cItem.setVideoUrl(ad0107);
					cItem.setVideoName(mm.get("ad0108").toString());
					cItem.setVideoVideoContents(mm.get("ad0105").toString());
					cItem.setCaption((String) mm.get("caption_link"));
					// Each toString call throws NullPointerException when its key is absent, which
					// sends control to the outer catch and skips the entry. For example, an entry
					// lacking "share_link" never reaches Items.
					cItem.setAd1701(mm.get("ad1701").toString());
					cItem.setAd1601(mm.get("ad1601").toString());
					cItem.setAd0201(mm.get("ad0201").toString());
					cItem.setAd0202(mm.get("ad0202").toString());
					cItem.setAd1702(mm.get("ad1702").toString());
					cItem.setAd1703(mm.get("ad1703").toString());
					cItem.setAd1704((String) mm.get("ad1704"));
					cItem.setIcon_path(mm.get("icon_path").toString());
					cItem.setOnline_number(mm.get("online_number").toString());
					cItem.setShare_url(mm.get("share_link").toString());
					cItem.setPlaylink_type((String) mm.get("playlink_type"));
					cItem.setWebplay_link((String) mm.get("webplay_link"));
					cItem.setIsmessage((String) mm.get("ismessage"));
					// Every item from this response holds the same whole root list.
					cItem.setLive(root);
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
					// Jumps past Items.add, so only fully parsed entries are kept.
					continue;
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

	public PanelItem get(int index) {
		return Items.get(index);
	}

	/**
	 * The caller gets the internal list, so adding or removing entries changes what size and get
	 * return.
	 */
	public List<PanelItem> getLiveItems() {
		return Items;
	}
}
