/*
 * Adds a favorite through the AddFavorites service. Two getInstance overloads build a GET request:
 * one includes the ab0706–ab0710 fields, the other only ab0101 and the customer id. Both add the
 * app's channel id, push id and platform tag and call connect before returning. connect runs the
 * base request and, when it succeeds with response data, stores the reply's success flag and msg
 * as one AddLogHistory, read through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;

import java.util.ArrayList;
import java.util.List;

public class AddFavorites extends CSData {

    private List<AddLogHistory> histories = new ArrayList<AddLogHistory>();

    private AddFavorites() {
        super("AddFavorites");
    }

    public static AddFavorites getInstance(Context context, String ab0101,String customId,String ab0706,String ab0707,String ab0708,String ab0709,String ab0710) {
        AddFavorites api = new AddFavorites();
        api.putParameter("ab0101", ab0101);
        api.putParameter("customerid", customId);
        api.putParameter("ab0706",ab0706);
        api.putParameter("ab0707",ab0707);
        api.putParameter("ab0708",ab0708);
        api.putParameter("ab0709",ab0709);        
        api.putParameter("ab0710",ab0710);
        
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");
        
        api.setMethod(Method.GET);
        api.setContext(context);
        api.connect();

        return api;
    }
    
    /**
     * Shorter form for callers that have only ab0101 and the customer id; the ab0706–ab0710
     * parameters are left out of the request.
     */
    public static AddFavorites getInstance(Context context, String ab0101,String customId) {
        AddFavorites api = new AddFavorites();
        api.putParameter("ab0101", ab0101);
        api.putParameter("customerid", customId);
        
        api.setMethod(Method.GET);
        api.setContext(context);
        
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
    @SuppressLint("UseValueOf")
	public void connect()  {
        super.connect();

        if(isSuccess()){
        	if(responseData ==null)
        		return;

        		AddLogHistory history = new AddLogHistory();
	        	try {
	        		// Only "true" in any letter case parses to true. If reading success or msg
	        		// throws, the error is printed and the item keeps whatever was set before the
	        		// failure.
	        		Boolean Bl= new Boolean(responseData.get("success").toString());
                    boolean bl=Bl.booleanValue();
                    history.setSuccess(bl);
	                history.setMessage(responseData.get("msg").toString());
	            } catch ( Exception e) {
	            	System.err.println("AddLog Pasing error: " + e);
	            }
	        // Added even after a parse error, so size is 1 whenever the request succeeded with
	        // non-null data.
	        histories.add(history);

        }
    }


    /**
     * Reads startRowNo through the base class getInt; neither factory puts that parameter.
     */
    public Integer getStartRow(){
        return getInt("startRowNo");
    }

    public Integer size(){ return histories.size();}

    public AddLogHistory get(int index){ return histories.get(index); }
}
