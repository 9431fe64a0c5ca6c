package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MainImgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainImgList extends CSDataDefault {
	private List<MainImgItem> ImgList = new ArrayList<MainImgItem>();
	
	protected MainImgList() {
		super("SearchScrollList");
	}
	
	/**
	 * Liefert eine Instanz des Objektes, welches sich mit dem Server verbindet
	 * und die Liste der Laufbilder laedt.
	 * 
	 * @param context ist ein Objekt, das die Kontext-Verbindung haelt.
	 * @param aa0207 ist der Wert, nach dem die Liste abgefragt wird.
	 * @return Objekt, welches sich mit dem Server verbindet und die Eintraege enthaelt.
	 */
	public static MainImgList getInstance(Context context, String aa0207) {
		MainImgList api = new MainImgList();
		api.putParameter("aa0207", aa0207);
		ActApplication app=(ActApplication)context.getApplicationContext();
		api.putParameter("y0102",app.channelId);
		api.putParameter("y0103",app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void connect() {
		super.connect();
		
		// Die Eintraege liegen unter "root" im responseData
		List<Map<String, Object>> news = (List<Map<String, Object>>) super.get("root");
		
		if (news != null) {
			for (final Map<String, Object> obj : news) {
				MainImgItem w=new MainImgItem();
					try {
						w.setImgid(obj.get("imgid").toString());
						
						w.setImgurl(obj.get("imgurl").toString());
						w.setImgtype(obj.get("imgtype").toString());
						
						w.setNewsid(obj.get("newsid").toString());
						w.setNewstype(obj.get("newstype").toString());
						w.setAb0102(obj.get("ab0102").toString());
						w.setAb0117(obj.get("ab0117").toString());
						w.setAd0101(obj.get("ad0101").toString());
						w.setAd0106(obj.get("ad0106").toString());
						
						if(obj.containsKey("subject_sign")){
							w.setSubject_sign(obj.get("subject_sign").toString());
						}
						
						if(obj.containsKey("web_link")){
							w.setWeb_link(obj.get("web_link").toString());
						}
						if("photo".equals(obj.get("newstype").toString())||"virtualphoto".equals(obj.get("newstype").toString())){
							w.setList((List) obj.get("list"));
						}
						
						if(obj.containsKey("share_link")){
							w.setWeb_link(obj.get("share_link").toString());
						}
					
					} catch (Exception e) {
						System.err.println("main scrol imageparsing error: " + e);
						continue;
					}
	
					// Das neue MainImgItem-Objekt wird zu der Liste ImgList hinzugefuegt
					ImgList.add(w);
				}
		}
	}
	
	public Integer size() {
		return ImgList.size();
	}
	public MainImgItem get(int index) {
		return ImgList.get(index);
	}
	
	/**
	 * Liefert Nachricht vom Server, wobei meistens wenn etwas schief gegangen ist die Nachricht Fehlerliste enthält.
	 * 
	 * @return String-Objekt, welches ggf. Nachricht von dem Server enthält. 
	 */
	public String GetErrString() {
		return super.getString("msg");
	}
}
