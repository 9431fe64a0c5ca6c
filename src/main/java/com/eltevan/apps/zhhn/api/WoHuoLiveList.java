/*
 * Fetches a page of live panels and maps each entry of the reply's root array to a WoHuoLiveItem,
 * decrypting its play address on the way. Either getInstance overload fills the parameters and
 * runs connect before it returns. The longer overload also sends a type id and the limit and start
 * paging values. The caller then reads the items by index or as a list, and reads total, which
 * comes from the reply's total field.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.vo.WoHuoLiveItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  WoHuoLiveList.java: 沃活直播列表
 */
public class WoHuoLiveList extends CSDataDefault
{
	private long total;
	private List<WoHuoLiveItem> wohuoliveitems = new ArrayList<WoHuoLiveItem>();
	
	protected WoHuoLiveList()
	{
		super("SearchPanelList");
	}
	
	public static WoHuoLiveList getInstance(Context context, String ad0106, String ad0101)
	{
		WoHuoLiveList api = new WoHuoLiveList();
		api.putParameter("ad0106", ad0106);
		api.putParameter("ad0101", ad0101);
		ActApplication app = (ActApplication)context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}
	
	public static WoHuoLiveList getInstance(Context context, String ad0106,
			String ad0101, String telecasttypeid, String limit, String start)
	{
		WoHuoLiveList api = new WoHuoLiveList();
		api.putParameter("ad0106", ad0106);
		api.putParameter("ad0101", ad0101);
		api.putParameter("telecasttypeid", telecasttypeid);
		api.putParameter("limit", limit);
		api.putParameter("start", start);
		ActApplication app = (ActApplication)context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	public void connect() {
		
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>)super.get("root");
		// A missing total, or one that is not a Long, is ignored, so total keeps its previous
		// value, which is 0 on the first call.
		try{
			total = (Long) super.get("total");
		}catch(Exception e){}
		// Declared once for the loop but reassigned for every entry before use.
		String ad0107;
		if(list != null)
		{
			for (Map<String, Object> obj : list)
			{
				WoHuoLiveItem item = new WoHuoLiveItem();
				// Fields are set in order and the first missing key throws and ends filling;
				// fields set before it stay set, and the partial item is still added below.
				try{
					item.setAd0101(obj.get("ad0101").toString());
					item.setTitle(obj.get("ad0102").toString());
					item.setImgUrl(obj.get("ad0103").toString());
					item.setProfile(obj.get("ad0105").toString());
					try{
						// If decryption fails, the item gets an empty URL but its remaining fields
						// are still filled.
						ad0107 = DesUtil.decrypt(obj.get("ad0107").toString());
					}catch(Exception e)
					{
						ad0107 = "";
						System.out.println("解密失败");
						e.printStackTrace();
					}
					item.setUrl(ad0107);
					item.setUrlName(obj.get("ad0108").toString());

					item.setAd1701(obj.get("ad1701").toString());
					item.setAd1601(obj.get("ad1601").toString());
					item.setAd0201(obj.get("ad0201").toString());
					item.setAd0202(obj.get("ad0202").toString());
					item.setAd1702(obj.get("ad1702").toString());
					item.setAd1703(obj.get("ad1703").toString());
					item.setAd1704(obj.get("ad1704").toString());

					item.setCaption_link(obj.get("caption_link").toString());
					item.setIcon_path(obj.get("icon_path").toString());
					item.setOnline_number(obj.get("online_number").toString());
					item.setPlaylink_type(obj.get("playlink_type").toString());
					item.setWebplay_link(obj.get("webplay_link").toString());
					item.setIsmessage(obj.get("ismessage").toString());
					item.setPlay_sign(obj.get("play_sign").toString());
				}catch(Exception e)
				{
					System.err.println("main scrol imageparsing error: "+e);
				}
				wohuoliveitems.add(item);
			}
		}
	}

    public Integer size()
    {   
    	return wohuoliveitems.size();
    }
    
    /**
     * Returns the internal list itself, so changes made through it show in size() and get().
     */
    public List<WoHuoLiveItem> getList()
	{
		return wohuoliveitems;
	}
    
    public WoHuoLiveItem get(int index)
    {
		return wohuoliveitems.get(index);
	}
    
    public long getTotal(){
    	return total;
    }
}
