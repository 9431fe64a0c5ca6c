package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.vo.WoHuoLiveMainItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveMainImgList extends CSDataDefault {
	private List<WoHuoLiveMainItem> ImgList = new ArrayList<WoHuoLiveMainItem>();
	
	protected LiveMainImgList() {
		super("SearchPanelScrollList");
	}
	
	/**
	 * Liefert eine Instanz des Objektes, welches sich mit dem Server verbindet
	 * und die Liste der Laufbilder laedt.
	 * 
	 * @param context ist ein Objekt, das die Kontext-Verbindung haelt.
	 * @param ad0106 ist der Wert, nach dem die Liste abgefragt wird.
	 * @return Objekt, welches sich mit dem Server verbindet und die Eintraege enthaelt.
	 */
	public static LiveMainImgList getInstance(Context context, String ad0106) {
		LiveMainImgList api = new LiveMainImgList();
		api.putParameter("ad0106", ad0106);
		ActApplication app=(ActApplication)context.getApplicationContext();
		api.putParameter("y0102",app.channelId);
		api.putParameter("y0103",app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.POST);
		api.setContext(context);
		api.connect();
		return api;
	}

	@SuppressWarnings("unchecked")
	public void connect() {
		super.connect();
		
		// Die Eintraege liegen unter "root" im responseData
		List<Map<String, Object>> news = (List<Map<String, Object>>) super.get("root");
		
		if (news != null) {
			for (final Map<String, Object> obj : news) {
				WoHuoLiveMainItem w=new WoHuoLiveMainItem();
					try {
						w.setAd0101(obj.get("ad0101").toString());
						w.setImgpath(obj.get("imgpath").toString());
						w.setTitle(obj.get("title").toString());
						
						String ad0107="";
						try{
							ad0107=DesUtil.decrypt(obj.get("ad0107").toString());
						}catch (Exception e){
							System.out.println("解密失败");
							e.printStackTrace();
						}
						
						w.setAd0107(ad0107);
						w.setIcon_path(obj.get("icon_path").toString());
						w.setOnline_number(obj.get("online_number").toString());
						w.setPlaylink_type(obj.get("playlink_type").toString());
						w.setWebplay_link(obj.get("webplay_link").toString());
						
						w.setIsmessage(obj.get("ismessage").toString());
					
					} catch (Exception e) {
						System.err.println("main scrol imageparsing error: " + e);
						continue;
					}
	
					// Das neue WoHuoLiveMainItem-Objekt wird zu der Liste ImgList hinzugefuegt
					ImgList.add(w);
				}
		}
	}
	
	/**
	 * Liefert Nachricht vom Server, wobei meistens wenn etwas schief gegangen ist die Nachricht Fehlerliste enthält.
	 * 
	 * @return String-Objekt, welches ggf. Nachricht von dem Server enthält. 
	 */
	public String GetErrString() {
		return super.getString("msg");
	}
	
	public Integer size() {
		return ImgList.size();
	}
	public WoHuoLiveMainItem get(int index) {
		return ImgList.get(index);
	}
}
