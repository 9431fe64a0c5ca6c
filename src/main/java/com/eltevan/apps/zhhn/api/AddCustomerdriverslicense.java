/*
 * Sends customerid, sfzmhm and dabh to the AddCustomerdriverslicense service as a GET request,
 * together with the app's channel id, push id and platform tag. getInstance sets the parameters,
 * method and context, then calls connect before returning. connect records the reply's success
 * flag and message as one AddLogHistory, read through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class AddCustomerdriverslicense extends CSData {

    private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

	private AddCustomerdriverslicense() {
        super("AddCustomerdriverslicense");
    }

    public static AddCustomerdriverslicense getInstance(Context context, String customerid,String sfzmhm,String dabh) {
        AddCustomerdriverslicense api = new AddCustomerdriverslicense();
        
        api.putParameter("customerid", customerid);
        api.putParameter("sfzmhm", sfzmhm);
        // The dabh argument is sent under the key "dahm".
        api.putParameter("dahm", dabh);
        
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");
        
        api.setMethod(Method.GET);
        api.setContext(context);
        api.connect();

        return api;
    }

    @Override
    public void connect()  {
        super.connect();

        if(isSuccess()){
        	if(responseData == null) return;
        		AddLogHistory history = new AddLogHistory();
	        	try {
	        		// Any text other than "true" in any letter case gives false. On any read
	        		// failure the error is printed and the item is still added.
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
     * 0 when the request failed or no response data came back, otherwise 1.
     */
    public Integer size(){ return histories.size();}

    public AddLogHistory get(int index){ return histories.get(index); }
}
