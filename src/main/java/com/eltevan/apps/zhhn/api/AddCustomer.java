/*
 * Registers a customer account through the AddCustomer service. getInstance fills in the request
 * parameters and sends the password as an MD5 of the phone number, a fixed string and the
 * password. It adds the app's channel and push ids and calls connect before returning. connect
 * runs the base request and, on success, copies the response fields into one ChkLoginItem kept in
 * histories, which size and get read back.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;

import java.util.ArrayList;
import java.util.List;

public class AddCustomer extends CSData {

    private List<ChkLoginItem> histories = new ArrayList<ChkLoginItem>();

    private AddCustomer() {
        super("AddCustomer");
    }

    public static AddCustomer getInstance(Context context, String phoneNum, String verifyCode,String password,String suggestcode) {

        AddCustomer api = new AddCustomer();
        api.putParameter("telephone", phoneNum);
        api.putParameter("verifyCode", verifyCode);
        // Because the phone number is part of the hashed text, the same password gives different
        // values for different accounts.
        api.putParameter("password", MD5.md5(phoneNum+"z1h2c3s4"+password));
        api.putParameter("suggestcode",suggestcode);
        
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");
        
        api.setContext(context);
        api.setMethod(Method.POST);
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
                    ChkLoginItem history = new ChkLoginItem();
                    try {
                    	// new Boolean(String) is true only for "true" in any letter case; any
                    	// other text gives false.
                    	Boolean Bl= new Boolean(responseData.get("success").toString());
                    	boolean bl=Bl.booleanValue();
                        history.setSuccess(bl);
                        history.setMessage(responseData.get("msg").toString());
                        history.setUserId(responseData.get("userid").toString());
                        history.setUserName(responseData.get("username").toString());
                        history.setCustomerid(responseData.get("customerid").toString());
                        history.setPoint(responseData.get("ac0125").toString());
                        history.setFileName(responseData.get("fileName").toString());
                        history.setAttestation(responseData.get("attestation").toString());
                    } catch ( Exception e) {
                    	System.err.println("AddLog Pasing error: " + e);
                    }
                    histories.add(history);

        }
    }


    public Integer getStartRow(){
        return getInt("startRowNo");
    }

    /**
     * 0 when the request failed or responseData was null, otherwise 1 per connect call.
     */
    public Integer size(){ return histories.size();}

    public ChkLoginItem get(int index){ return histories.get(index); }
}
