/*
 * Loads push messages for a customer and converts each response row into a PushMessageItem. The
 * private constructor leaves the two getInstance factories as the only way to create one. Each
 * factory adds the customer id, type code, paging values and the app's channel and push ids, sets
 * GET and calls connect before returning. connect runs the base request, reads total and the root
 * rows, and appends items that size, get and getTotal expose.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PushMessageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMyMessage extends CSDataDefault {
	/**
	 * Starts at 0 and is set only from a total value that is a Long.
	 */
	private long total;
	private List<PushMessageItem> Items = new ArrayList<PushMessageItem>();

	private SearchMyMessage() {
		super("SearchMyMessage");
	}

	/**
	 * Fetches from the first row only: start is fixed to "0", no limit is sent, and ab0302 is
	 * passed through as a parameter.
	 */
	public static SearchMyMessage getInstance(Context context,
			String customerid, String type_code,
			String ab0302) {
		SearchMyMessage api = new SearchMyMessage();
		api.putParameter("customerid", customerid);
		api.putParameter("type_code", type_code);
		api.putParameter("start", "0");
		api.putParameter("ab0302", ab0302);
		
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setContext(context);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
	/**
	 * Paged variant in which the caller supplies start and limit; no ab0302 is sent.
	 */
	public static SearchMyMessage getInstance(Context context,
			String customerid, String type_code,
			String start, String limit) {
		SearchMyMessage api = new SearchMyMessage();
		api.putParameter("customerid", customerid);
		api.putParameter("type_code", type_code);
		api.putParameter("start", start);
		api.putParameter("limit", limit);
		
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setContext(context);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) get("root");
		try {
			total = (Long) get("total");
		} catch (Exception e) {
			// total keeps its previous value when missing or not a Long
		}
			

		// Each field is copied only when its key exists, so absent keys leave the item's own
		// defaults; a present key with a non-string value fails the cast and stops filling the
		// item.
		if (list != null) {
			for (Map<String, Object> obj : list) {
				PushMessageItem nitem = new PushMessageItem();
				try {
					if (obj.containsKey("messagepushseq"))//消息seq
					nitem.setMessagepushseq((String) obj.get("messagepushseq"));
					
					if (obj.containsKey("message"))//消息
					nitem.setMessage((String) obj.get("message"));
					
					if (obj.containsKey("type_code"))//消息代码
					nitem.setTypeCode((String) obj.get("type_code"));
					
					if (obj.containsKey("type_code_desc"))//消息代码描述
					nitem.setTypeCodeDesc((String) obj.get("type_code_desc"));
					
					if (obj.containsKey("type_content"))//推送内容
					nitem.setTypeContent((String) obj.get("type_content"));
					
					if (obj.containsKey("type_content_desc"))//推送内容 描述
					nitem.setTypeContentDesc((String) obj.get("type_content_desc"));
					
					if (obj.containsKey("plantime"))//推送时间 
					nitem.setPlantime((String) obj.get("plantime"));
					
					if (obj.containsKey("apprecvtime"))//APP接收 时间
					nitem.setApprecvtime((String) obj.get("apprecvtime"));
					
					if (obj.containsKey("seetime"))// 查看时间
					nitem.setSeetime((String) obj.get("seetime"));
					
					nitem.setSel(false);//默认选中状态为 false
					
					if (obj.containsKey("mid"))// 新闻id
					nitem.setMid((String) obj.get("mid"));
					
					if (obj.containsKey("url"))// 新闻url 地址
					nitem.setUrl((String) obj.get("url"));
					
					if (obj.containsKey("newstype"))// 新闻类型
					nitem.setNewstype((String) obj.get("newstype"));
					
					if (obj.containsKey("classifyid"))
					nitem.setClassifyid((String) obj.get("classifyid"));
					
					if (obj.containsKey("subject_sign"))
					nitem.setSubject_sign((String) obj.get("subject_sign"));
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: "+ e);
				}
				// Added even when a cast failed partway, so each row yields exactly one item.
				Items.add(nitem);
			}
		}
	}

	/**
	 * Read from the startRowNo response value through the base getInt, not derived from the rows.
	 */
	public Integer getStartRow() {
		return getInt("startRowNo");
	}

	public Integer size() {
		return Items.size();
	}

	public PushMessageItem get(int index) {
		return Items.get(index);
	}
	
	public long getTotal() {
		return total;
   }
}
