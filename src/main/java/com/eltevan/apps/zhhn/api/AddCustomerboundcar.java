/*
 * Binds a car to a customer via the AddCustomerboundcar service. It sends a GET request with the
 * customer id, cardtype, card and last5enginecode, plus the app's channel id, push id and platform
 * tag. getInstance connects at once, and connect parses success and msg into one AddLogHistory
 * held in histories and exposed through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerboundcar extends CSData {

    private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

    private AddCustomerboundcar() {
        super("AddCustomerboundcar");
    }

    public static AddCustomerboundcar getInstance(Context context, String customerid,String cardtype,String card,String last5enginecode) {
    	 ActApplication app = (ActApplication) context.getApplicationContext();
        AddCustomerboundcar api = new AddCustomerboundcar();
        api.putParameter("customerid", customerid);
        api.putParameter("cardtype",cardtype);
        api.putParameter("card",card);
        api.putParameter("last5enginecode",last5enginecode);
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");
        api.setContext(context);
        api.setMethod(Method.GET);
        api.connect();

        return api;
    }

    @Override
    public void connect()  {
        super.connect();

        if(isSuccess()){

        	if(responseData ==null)return;
        		if(responseData == null) return;
        		AddLogHistory history = new AddLogHistory();
	        	// A parse failure is printed and the item is still added with whatever was set
	        	// before it, so size can be 1 while the message is unset.
	        	try {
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
     * Reads startRowNo through the base class getInt; this request never puts that parameter
     * itself.
     */
    public Integer getStartRow(){
        return getInt("startRowNo");
    }

    public Integer size(){ return histories.size();}

    public AddLogHistory get(int index){ return histories.get(index); }
}
