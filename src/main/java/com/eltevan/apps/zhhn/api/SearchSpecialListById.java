/*
 * Fetches a list of items for the given aa0207, ab0302 and ab0101 values and turns each "root" row
 * into a NewsItem. getInstance sets the parameters and GET, then calls connect, so the list is
 * filled on return. size and get read the list, and DeleteAll empties it.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索专业图文列表
 * 
 * 
 */
public class SearchSpecialListById extends CSDataDefault {

	private List<NewsItem> NewsItems = new ArrayList<NewsItem>();

	protected SearchSpecialListById() {
		// Passes "SearchNewsListById" to the base constructor rather than this class's own name.
		super("SearchNewsListById");
	}

	public static SearchSpecialListById getInstance(Context context, String aa0207,String ab0302,String ab0101) {
		SearchSpecialListById api = new SearchSpecialListById();
		api.putParameter("aa0207", aa0207);
		api.putParameter("ab0302", ab0302);
		api.putParameter("ab0101", ab0101);
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);		
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				NewsItem item = new NewsItem();
				try {
					// Required keys are read with toString, so a missing or null key throws
					// NullPointerException. The catch logs it, and the item is still added with
					// only the fields set before that point. Because ab0104 is read before
					// setContents, a missing image url also leaves contents unset.
					item.setId(obj.get("ab0101").toString());
					String Title = (String) obj.get("ab0102");
					// Example: "A<br>B" becomes "A\r\nB". A null title throws here.
					Title = Title.replace("<br>", "\r\n");
					item.setTitle(Title);
					String Contents = (String) obj.get("ab0107");
					Contents = Contents.replace("<br>", "\r\n");
					item.setImgUrl(obj.get("ab0104").toString());
					item.setContents(Contents);
					item.setDate(obj.get("aa0007").toString());
					item.setVideoUrl((String) obj.get("ab0109"));
					item.setNewsType((String) obj.get("newstype"));
					// Only photo and virtualphoto entries get a "list" value; other types leave it
					// unset.
					if("photo".equals((String) obj.get("newstype")) || "virtualphoto".equals((String) obj.get("newstype"))){
						item.setList((List) obj.get("list"));
					}
					item.setFrom((String) obj.get("ab0204"));
					item.setType((String) obj.get("ab0116"));
					item.setClickCount((String) obj.get("ab0402"));
					item.setShare(obj.get("share_link").toString());
					item.setab0302(obj.get("ab0302").toString());
					item.setAd0106(obj.get("ad0106").toString());
					item.setAd0101(obj.get("ad0101").toString());//模板地址
					//用户评论赋值
					item.setAb0117(obj.get("ab0117").toString());
					
					// Optional keys are guarded by containsKey, but a key that is present with a
					// null value still throws on toString. ab0110 uses String.valueOf instead,
					// which turns null into "null".
					if(obj.containsKey("classifyid")){
						item.setClassifyid(obj.get("classifyid").toString());
					}
					if(obj.containsKey("ab0108")){
						item.setClassify(obj.get("ab0108").toString());
					}
					if(obj.containsKey("ab0110")){
						item.setAb0110(String.valueOf(obj.get("ab0110")));
					}
					if(obj.containsKey("subject_sign")){
						item.setSubject_sign(obj.get("subject_sign").toString());
					}
					if(obj.containsKey("web_link")){
						item.setWeb_link(obj.get("web_link").toString());
					}
					
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				NewsItems.add(item);
			}
		}
	}

	@Override
	public HttpData.Error getError() {
		return super.getError();
	}

	public Integer size() {
		return NewsItems.size();
	}

	public NewsItem get(int index) {
		return NewsItems.get(index);
	}
	
	public void DeleteAll(){
		NewsItems.clear();
	}
}
