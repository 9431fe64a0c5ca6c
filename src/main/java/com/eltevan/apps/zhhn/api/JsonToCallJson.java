/*
 * Posts the parameters as Map.toString text, decodes the reply as UTF-8 by default, and parses it
 * with org.json after removing line breaks and the callback wrapper. Only a fixed set of top-level
 * fields is copied into responseData, which the getters then read by key. A ROOT array is stored
 * under "list" as an org.json JSONArray, not converted.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;

import com.eltevan.apps.zhhn.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonToCallJson extends HttpData {

    private String requestCharset;
    private String responseCharset = "utf-8";
    /**
     * Replaced only when the reply parses to an object; failures leave the previous map in place.
     */
    protected Map<String, Object> responseData = new HashMap<String, Object>();

    public JsonToCallJson() {
        setMethod(Method.POST);
    }

    public void setRequestCharset(String charset) {
        requestCharset = charset;
    }

    public void setResponseCharset(String charset) {
        responseCharset = charset;
    }

    @Override
    protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
        if (requestCharset == null) {
            // The body is Map.toString output such as {id=7, name=x}, not JSON. With no request
            // charset the platform default encoding is used.
            out.write(parameters.toString().getBytes());
        } else {
            out.write(parameters.toString().getBytes(requestCharset));
        }

        Log.d("API", "Request: " + parameters.toString());
    }

    @SuppressLint("NewApi")
    @Override
    public void connect() {
        super.connect();
        if (super.isSuccess()) {
            String response = "";
            try {
                // strip the JSONP callback(...) wrapper
                response = getResponseString(responseCharset);
                response = unwrapCallback(response.replace("\r\n", "").trim());
            } catch (Exception e) {
                response = "";
                e.printStackTrace();
            }
            Log.d("API", "Response: " + response);

            // A failed read also lands here, because the catch above leaves the text empty.
            if (response.isEmpty()) {
                setError(Error.NO_DATA);
            } else {
                JSONTokener jsonParser = new JSONTokener(response);
                JSONObject person = null;
                try {
                    // A top-level array or bare value leaves person null, giving INVALID_DATA.
                    Object value = jsonParser.nextValue();
                    // Malformed text throws JSONException, which is swallowed without printing;
                    // person stays null and INVALID_DATA is set below.
                    person = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                }

                if (person == null) {
                    setError(Error.INVALID_DATA);
                } else {
                    responseData = getObject(person);
                }
            }
        }
    }

    public Object get(String name) {
        Object o = null;
        try {
            o = responseData.get(name);
        } catch (Exception e) {
            // nothing
        }
        return o;
    }

    public String getString(String name) {
        String s = "";
        try {
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
            i = Integer.parseInt(getString(name));
        } catch (Exception e) {
            // nothing
        }
        return i;
    }

    public double getDouble(String name) {
        double d = 0;
        try {
            d = Double.parseDouble(getString(name));
        } catch (Exception e) {
            // nothing
        }
        return d;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getObject(String name) {
        return (Map) get(name);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getArray(String name) {
        // The "list" entry is an org.json JSONArray, which is not a java.util.List, so read it
        // with get and cast it to JSONArray instead.
        return (List) get(name);
    }

    /**
     * msg and success are required: both are read before any put, so if either is missing the
     * result is empty and no error is set. Each optional field is copied only when it is present
     * and not JSON null.
     */
    private Map<String, Object> getObject(JSONObject object) {
        String customerid;
        String userid;
        String username;
        String ac0125;
        String fileName;
        String strMsg;
        boolean bSuccess;
        JSONArray jsonObjs;

        Map<String, Object> result = new HashMap<String, Object>();
        try {
            strMsg = object.getString("msg");
            bSuccess = object.getBoolean("success");

            // "result" is "OK" whenever msg and success were read, whatever the value of success.
            result.put("result", "OK");
            result.put("msg", strMsg);
            result.put("success", bSuccess);
            // A failure in this inner block stops at that field but keeps every field put before
            // it. For example, a ROOT that is not an array leaves out only "list".
            try {

                if (!object.isNull("customerid")) {
                    // getString also accepts numbers and stores their text form, e.g. 12 as "12".
                    customerid = object.getString("customerid");
                    result.put("customerid", customerid);
                }

                if (!object.isNull("username")) {
                    username = object.getString("username");
                    result.put("username", username);
                }

                if (!object.isNull("userid")) {
                    userid = object.getString("userid");
                    result.put("userid", userid);
                }

                if (!object.isNull("ac0125")) {
                    ac0125 = object.getString("ac0125");
                    result.put("ac0125", ac0125);
                }

                if (!object.isNull("fileName")) {
                    fileName = object.getString("fileName");
                    result.put("fileName", fileName);
                }

                if (!object.isNull("ROOT")) {

                    jsonObjs = object.getJSONArray("ROOT");

                    result.put("list", jsonObjs);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return result;
    }


}
