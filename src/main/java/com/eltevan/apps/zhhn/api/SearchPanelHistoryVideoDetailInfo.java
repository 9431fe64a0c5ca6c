/*
 * Requests the rows for one ad0301 value and maps each row to a VideoDetailInfo. getInstance adds
 * ad0301 and the app's channel and push ids, sets GET and the context, and calls connect before
 * returning. connect runs the base request and appends one item per root row, which size and get
 * read back.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.VideoDetailInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取节目视频信息
 */
public class SearchPanelHistoryVideoDetailInfo extends CSDataDefault {

	private List<VideoDetailInfo> VideoHistoryItems = new ArrayList<VideoDetailInfo>();
	
	protected SearchPanelHistoryVideoDetailInfo() {
		super("SearchPanelHistoryVideoDetailInfo");
	}
		
	/**
	 * The application context must be an ActApplication, or the cast throws before connect runs.
	 */
	public static SearchPanelHistoryVideoDetailInfo getInstance(Context context, String ad0301) {
		
		SearchPanelHistoryVideoDetailInfo api = new SearchPanelHistoryVideoDetailInfo();
		api.putParameter("ad0301", ad0301);
		
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		
		return api;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				VideoDetailInfo nitem = new VideoDetailInfo();
				// Any non-string value fails its cast and leaves the rest of this item unset, and
				// the item is still added below.
				try {
					nitem.setProgramId((String) obj.get("ad0301"));
					nitem.setColumnNo((String) obj.get("ad0201"));
					nitem.setColumnName((String) obj.get("ad0202"));
					nitem.setColumnImg((String) obj.get("ad0203"));
					// ad0303_date and ad0303 are separate response keys; the first fills the
					// running date and the second the start date.
					nitem.setRunningDate((String) obj.get("ad0303_date"));
					nitem.setStartDate((String) obj.get("ad0303"));
					nitem.setEndDate((String) obj.get("ad0304"));
					nitem.setCloumnDesc((String) obj.get("ad0207"));
					nitem.setMaster((String) obj.get("ad0208"));
					nitem.setProgrameDesc((String) obj.get("ad0308"));
					nitem.setProgrameName((String) obj.get("ad0309"));
					nitem.setProgrameImg((String) obj.get("ad0310"));
					nitem.setProgrameAdd((String) obj.get("ad0302"));
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				VideoHistoryItems.add(nitem);
			}
		}
	}

	public Integer size() {
		return VideoHistoryItems.size();
	}

	/**
	 * index must be from 0 to size() minus 1; this overloads the base get(String) that connect
	 * uses for response values.
	 */
	public VideoDetailInfo get(int index) {
		return VideoHistoryItems.get(index);
	}
}
