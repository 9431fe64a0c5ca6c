/*
 * Turns JSON text, either bare or wrapped as callback(...), into nested HashMap and ArrayList
 * values using json-simple, then reads top-level keys through typed getters. SetData must run
 * first. After that, get, getString, getInt and getDouble swallow errors and return null, an empty
 * string or 0, while getObject and getArray can still throw ClassCastException.
 */
package com.eltevan.apps.zhhn.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class JsonPaser {
	
	protected Map<String,Object> responseData=new HashMap<String,Object>();
	String response;
	public String getString(){
		return response;
	}
	

	/**
	 * Passing null throws NullPointerException at replace. Every "callback(" and CRLF is removed
	 * from anywhere in the text, not only from its ends.
	 */
	public void SetData(String sJson){
		response = sJson;
		response = response.replace("callback(", "");
		response = response.replace("\r\n", "");
		if (!response.isEmpty()){
			// A top-level array throws ClassCastException. Unparsable text gives null, which
			// leaves the previous responseData in place. The closing ")" of a callback wrapper
			// is dropped from the text passed to the parser.
			String body = response.trim();
			if (body.endsWith(")")) {
				body = body.substring(0, body.length() - 1);
			}
			JSONObject json=(JSONObject) JSONValue.parse(body);
			if(json != null){
				responseData=getObject(json);
			}
		}
	}

	public Object get(String s){
		Object obj=null;
		try{
			obj=responseData.get(s);
		}	catch(Exception e){}
		return obj;
	}
	
	/**
	 * A missing key or a null value throws NullPointerException, which is caught and gives "".
	 */
	public String getString(String s){
		String fullPath="";
		try{
			fullPath = responseData.get(s).toString();
		}	catch(Exception e){}
		return fullPath;
	}
	
	public int getInt(String s){
		int iValue = 0;
		try{
			// Parses the text form of the value: a stored 12 gives 12, but 12.5 or a missing key
			// gives 0.
			iValue= Integer.parseInt(getString(s));
		}	catch(Exception e){}
		return iValue;
	}
	
	public double getDouble(String s){
		double dValue = 0;
		try{
			dValue= Double.parseDouble(getString(s));
		}	catch(Exception e){}
		return dValue;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String,Object> getObject(String s){
		// A value of another type, such as a String, throws ClassCastException here, and a missing
		// key gives null.
		return (Map<String,Object>)get(s);
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> getArray(String s){
		return (List<Object>)get(s);
	}
	
	@SuppressWarnings("unchecked")
	private Map<String,Object> getObject(JSONObject object){
		Map<String,Object> result=new HashMap<String,Object>();
		Object value;
		for(Object key:object.keySet()){
			value=object.get(key);
			if(value==null){
				result.put(key.toString(), null);
				continue;
			}
			// Matches the exact class, so a subclass of JSONObject would be stored unconverted.
			if(value.getClass()==JSONObject.class){
				result.put(key.toString(), getObject((JSONObject)value));
				continue;
			}
			if(value.getClass()==JSONArray.class){
				result.put(key.toString(), getArray((JSONArray)value));
				continue;
			}
			result.put(key.toString(), value);
		}
		return result;
	}
	
	private List<Object> getArray(JSONArray array){
		List<Object> result=new ArrayList<Object>();
		for(Object value:array){
			if(value==null){
				result.add(null);
				continue;
			}
			if(value.getClass()==JSONObject.class){
				result.add(getObject((JSONObject)value));
				continue;
			}
			if(value.getClass()==JSONArray.class){
				result.add(getArray((JSONArray)value));
				continue;
			}
			result.add(value);
		}
		return result;
	}
	
}
