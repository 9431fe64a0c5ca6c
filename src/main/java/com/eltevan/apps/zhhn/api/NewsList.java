/*
 * Loads one page of news items for a channel code, starting at the given offset, and parses each
 * row of the root array into a NewsItem. getInstance adds every parameter before calling connect,
 * sending the channel and push ids from the application unchanged. Photo-type rows also carry
 * their image list, while a few fields are read only when present.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsList extends CSDataDefault {
	
	private List<NewsItem> NewsItems = new ArrayList<NewsItem>();
	
	protected NewsList() {
		super("SearchNewsList");
	}
	
	public static NewsList getInstance(Context mContext,String aa0207,String start,String ab0302) {
		NewsList list = new NewsList();
		///添加请求参数
		list.putParameter("aa0207", aa0207);
		list.putParameter("ab0302", ab0302);
		list.putParameter("start", start);
		///设置请求类型
		list.setMethod(HttpData.Method.GET);
		///设置上下文
		list.setContext(mContext);
		ActApplication application=(ActApplication)mContext.getApplicationContext();
		list.putParameter("y0102", application.channelId);				
		list.putParameter("y0103", application.userPushId);

		list.putParameter("y0105", "ANDROID");
		///开始执行 获取数据
		list.connect();
		return list;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List) super.get("root");

		if (list != null) {
			for (Map<String, Object> obj : list) {
				NewsItem item = new NewsItem();
				try {
					
					item.setId(obj.get("ab0101").toString());
					// Title and summary turn each HTML line break into CRLF; a missing key throws
					// NullPointerException here.
					String Title = ((String) obj.get("ab0102")).replace("<br>", "\r\n");
					item.setTitle(Title);
					
					String Contents = ((String) obj.get("ab0107")).replace("<br>", "\r\n");
					item.setImgUrl(obj.get("ab0104").toString());
					item.setContents(Contents);								//内容
					item.setDate(obj.get("aa0007").toString());		//时间
					
					item.setVideoUrl((String) obj.get("ab0109"));
					item.setNewsType((String) obj.get("newstype"));
					// Only photo and virtualphoto rows get the raw list value, which is stored
					// without checking its element type.
					if("photo".equals(obj.get("newstype").toString()) ||   "virtualphoto".equals( obj.get("newstype").toString()) ){
						item.setList((List) obj.get("list"));           //图片
					}
					
					item.setFrom((String)obj.get("ab0204"));				//来源
					item.setType((String)obj.get("ab0116"));
					item.setClickCount((String)obj.get("ab0402"));			//浏览量
					item.setShare(obj.get("share_link").toString());	//分享链接
					item.setab0302(obj.get("ab0302").toString());
					// These keys are read with toString, so if one is absent the loop stops
					// filling fields at that key, and later optional fields stay unset.
					item.setAd0106(obj.get("ad0106").toString());
					item.setAd0101(obj.get("ad0101").toString());	
					item.setAb0117(obj.get("ab0117").toString());
					
					// Optional keys are guarded by containsKey, so their absence never stops
					// parsing.
					if(obj.containsKey("ab0110")){
						item.setAb0110(String.valueOf(obj.get("ab0110")));
					}
					//判断是不是活动或者专题
					if(obj.containsKey("subject_sign")){
						item.setSubject_sign(obj.get("subject_sign").toString());						
					}
					if(obj.containsKey("web_link"))
						item.setWeb_link(obj.get("web_link").toString());							
					
				} catch (Exception ex) {
					System.err.println("main scrol imageparsing error: " + ex);
				}
				// The row is added even after a parse error, so size matches the length of the
				// root array.
				NewsItems.add(item);
			}
		}
	}
	@Override
	public HttpData.Error getError(){
		return super.getError();
	}
	
	public Integer size() {
		return NewsItems.size();
	}

	public NewsItem get(int index) {
		return NewsItems.get(index);
	}
	/**
	 * Empties the parsed items, for example before a fresh first page is appended.
	 */
	public void DeleteAll(){
		NewsItems.clear();
	}

}
