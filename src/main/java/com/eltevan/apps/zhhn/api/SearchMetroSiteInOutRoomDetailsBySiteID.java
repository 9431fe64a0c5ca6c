/*
 * Fetches the entrances of one station by "ah0201" with a limit of 999 and builds a MetroRoomItem
 * from each "root" row. Besides copying the plain fields, connect() walks the row's nested "LIST"
 * and folds its entries into three strings by their "ah0602" type. getInstance does all setup
 * before connect(), and the results are read through size() and get(index).
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MetroRoomItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroSiteInOutRoomDetailsBySiteID extends CSDataDefault {

	private List<MetroRoomItem> Items = new ArrayList<MetroRoomItem>();
	
	protected SearchMetroSiteInOutRoomDetailsBySiteID() {
		super("SearchMetroSiteInOutRoomDetailsBySiteID");
	}

	public static SearchMetroSiteInOutRoomDetailsBySiteID getInstance(Context context,String ah0201) {
		SearchMetroSiteInOutRoomDetailsBySiteID api = new SearchMetroSiteInOutRoomDetailsBySiteID();
        api.putParameter("ah0201", ah0201);
        api.putParameter("limit", "999");
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");//设备标识
        api.setMethod(HttpData.Method.GET);
        api.setContext(context);
		api.connect();
		return api;
	}
	
	@Override
	public void connect() {
		super.connect();
		List<Map<String,Object>> list = (List<Map<String, Object>>) super.get("root");
		// No "root" entry leaves the list empty.
		if (list != null) {
			for (Map<String, Object> obj : list) {
                MetroRoomItem item = new MetroRoomItem();
				try {
                    item.setRoomNo((String)obj.get("ah0301"));
                    item.setStopNo((String)obj.get("ah0201"));

                    item.setRoomName((String)obj.get("ah0302"));
                    item.setLongitude((String)obj.get("ah0307"));
                    item.setLatitude((String)obj.get("ah0308"));
                    item.setRoomEnName((String)obj.get("ah0303"));
                    item.setAddress((String)obj.get("ah0304"));
                    item.setDesc((String)obj.get("ah0305"));
                    item.setStatus((String)obj.get("ah0306"));
                    // The same "LIST" object is stored here and read again by the loop below.
                    item.setList((List)obj.get("LIST"));

                    // These start empty, so a row whose LIST holds no type 1, 3 or 4 entries still
                    // gets "" instead of null.
                    String BusStop="";
                    String BusStops="";
                    String Jianzhu="";
                    List<Map<String, Object>> mList = (List<Map<String, Object>>) obj.get("LIST");
                    // A missing LIST makes the for-each throw NullPointerException. It is caught,
                    // the three derived fields stay unset, and the item is still added.
                    for (Map<String, Object> objj : mList) {
                        String type = (String) objj.get("ah0602");
                        // A null or non-numeric "ah0602" makes parseInt throw, which skips the
                        // rest of this row in the same way.
                        int iType=Integer.parseInt(type);
                        // Type 1 and type 4 entries are appended with a leading space, and type 3
                        // overwrites, so the last one wins. Other types are ignored. Entries typed
                        // 1 "A", 4 "B", 4 "C", 3 "D" give Jianzhu " A", BusStops " B C" and
                        // BusStop "D".
                        switch (iType) {
                            case 1:
                                Jianzhu+=" "+(String)objj.get("ah0603");
                                break;
                            case 3:
                                BusStop=(String)objj.get("ah0603");
                                break;
                            case 4:
                                BusStops+=" "+(String)objj.get("ah0603");
                                break;
                        }
                    }
                    item.setBusStop(BusStop);
                    item.setBusStops(BusStops);
                    item.setJianzhu(Jianzhu);

				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				Items.add(item);
			}
		}
	}

	public Integer size() {
		return Items.size();
	}
	public MetroRoomItem get (int index){
		return Items.get(index);
	}
}
