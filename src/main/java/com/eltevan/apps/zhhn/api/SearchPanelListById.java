/*
 * Looks up panel entries for one ad0101 value and converts each map in the response's "root" array
 * into a fully populated PanelItem. getInstance sets the parameters and the GET method, attaches
 * the context and runs connect. connect calls the parent first and then parses "root" into the
 * item list. Any entry whose parsing throws is skipped entirely, so every stored item has all of
 * its toString-read fields set. getLiveItems hands out that same list.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.entry.PanelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPanelListById extends CSDataDefault {

	/**
	 * connect appends to this list and nothing clears it, so calling connect again duplicates
	 * entries.
	 */
	private List<PanelItem> Items = new ArrayList<PanelItem>();

	protected SearchPanelListById() {
		super("SearchPanelListById");
	}

	public static SearchPanelListById getInstance(Context context,
			String ad0101, String encodeTag) {
		SearchPanelListById article = new SearchPanelListById();
		article.putParameter("ad0101", ad0101);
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
				PanelItem item = new PanelItem();
				try {
					item.setId(mm.get("ad0101").toString());
					item.setTitle(mm.get("ad0102").toString());
					item.setImgUrl(mm.get("ad0103").toString());
					String ad0107 = "";
					// If decryption fails, ad0107 stays empty and the entry continues to be
					// parsed.
					try {
						ad0107 = DesUtil.decrypt(mm.get("ad0107").toString());
					} catch (Exception e) {
						System.out.println("解密失败");
						e.printStackTrace();
					}
					item.setVideoUrl(ad0107);
					item.setVideoName(mm.get("ad0108").toString());
					item.setVideoVideoContents(mm.get("ad0105").toString());
					item.setCaption((String) mm.get("caption_link"));
					// Keys read with toString must be present, or the entry is dropped. Keys read
					// with a (String) cast may be missing and become null, but a non-string value
					// throws ClassCastException and also drops the entry.
					item.setAd1701(mm.get("ad1701").toString());
					item.setAd1601(mm.get("ad1601").toString());
					item.setAd0201(mm.get("ad0201").toString());
					item.setAd0202(mm.get("ad0202").toString());
					item.setAd1702(mm.get("ad1702").toString());
					item.setAd1703(mm.get("ad1703").toString());
					item.setAd1704((String) mm.get("ad1704"));
					item.setIcon_path(mm.get("icon_path").toString());
					item.setOnline_number(mm.get("online_number").toString());
					item.setShare_url(mm.get("share_link").toString());
					item.setPlaylink_type((String) mm.get("playlink_type"));
					item.setWebplay_link((String) mm.get("webplay_link"));
					item.setIsmessage((String) mm.get("ismessage"));
					item.setLive(root);
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
					// Skips Items.add, so half-filled items never reach the list.
					continue;
				}
				Items.add(item);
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
	 * Returns the internal list itself, so changes made by the caller show up in size and get.
	 */
	public List<PanelItem> getLiveItems() {
		return Items;
	}

}
