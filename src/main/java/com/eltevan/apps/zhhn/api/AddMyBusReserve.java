/*
 * Submits a reservation to the AddMyBusReserve service. getInstance puts aj0101, aj0201 and
 * aj0804–aj0813, turns the kssj and jzsj times into full timestamps, and adds the customer id and
 * the app's channel id, push id and platform tag. It then sets GET and calls connect before
 * returning. connect runs the base request and records the reply's success flag and msg as one
 * AddLogHistory, available through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class AddMyBusReserve extends CSData {

    private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

    private AddMyBusReserve() {
        super("AddMyBusReserve");
    }

    public static AddMyBusReserve getInstance(Context context, String customId,String aj0101,String aj0201,
    		String kssj,String jzsj,String aj0804,String aj0805,String aj0806,String aj0807,String aj0808,
            String aj0809,String aj0810,String aj0811,String aj0812,String aj0813 ) {
        AddMyBusReserve api = new AddMyBusReserve();

        api.putParameter("aj0101", aj0101);
        api.putParameter("aj0201", aj0201);
        // kssj and jzsj must be hour:minute text. A fixed date is put in front and ":01" seconds
        // added at the end, so "08:30" is sent as that date followed by " 08:30:01". The date part
        // never comes from an argument.
        api.putParameter("kssj", "2015-07-28 "+kssj+":01");
        api.putParameter("jzsj", "2015-07-28 "+jzsj+":01");
        
        api.putParameter("aj0804", aj0804);
        api.putParameter("aj0805", aj0805);
        api.putParameter("aj0806", aj0806);
        api.putParameter("aj0807", aj0807);
        api.putParameter("aj0808", aj0808);
        api.putParameter("aj0809", aj0809);         
        api.putParameter("aj0810", aj0810);
        api.putParameter("aj0811", aj0811);
        api.putParameter("aj0812", aj0812);
        api.putParameter("aj0813", aj0813);
        api.putParameter("customerid", customId);
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");
        
        api.setMethod(Method.GET);
        api.setContext(context);
        api.connect();

        return api;
    }

    @SuppressLint("UseValueOf")
	@Override
    public void connect()  {
        super.connect();

        if(isSuccess()){
        	if(responseData ==null)return;
                if(responseData == null) return;
                    AddLogHistory history = new AddLogHistory();
                    try {
                    	// Only "true" in any letter case parses to true. If a field read throws,
                    	// the error is printed and the item is still added with the fields set so
                    	// far.
                    	Boolean Bl= new Boolean(responseData.get("success").toString());
                    	boolean bl=Bl.booleanValue();
                        history.setSuccess(bl);
                        history.setMessage(responseData.get("msg").toString());
                    } catch ( Exception e) {
                    	System.err.println("AddLog Pasing error: " + e);
                    }
                    histories.add(history);

        }
    }

    /**
     * 0 when the request failed or responseData was null, otherwise 1.
     */
    public Integer size(){ return histories.size();}

    public AddLogHistory get(int index){ return histories.get(index); }
}
