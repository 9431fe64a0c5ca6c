/*
 * Sends feedback to the AddFeedback service. getInstance puts aa0504, the customer id and the
 * telephone, plus the app's channel id, push id and platform tag, then sets GET and calls connect
 * before returning. When the request succeeds with response data, connect keeps the reply's
 * success flag and msg in one AddLogHistory exposed through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class AddFeedback extends CSData {

    private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

    private AddFeedback() {
        super("AddFeedback");
    }

    public static AddFeedback getInstance(Context context, String aa0504,String customId,String telephone) {
    	 ActApplication app = (ActApplication) context.getApplicationContext();
        AddFeedback api = new AddFeedback();
        api.putParameter("aa0504", aa0504);
        api.putParameter("customerid", customId);
        api.putParameter("telephone", telephone);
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
                    	// success is parsed with Boolean(String), which is true only for "true" in
                    	// any letter case. A read failure is printed and the partly filled item is
                    	// still added.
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
     * 0 after a failed request or a null response, otherwise 1.
     */
    public Integer size(){ return histories.size();}

    public AddLogHistory get(int index){ return histories.get(index); }
}
