/*
 * Serializable holder of public String fields with no behaviour. Every field starts as an empty
 * string, so a field that is never assigned reads as empty rather than null.
 */
package com.eltevan.apps.zhhn.common;

import java.io.Serializable;

public class Root implements Serializable {	
	/**
	 * serialVersionUID is pinned at 1L so serialized instances stay readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L; 
	public String list = "";       
	public String applist = "";  
	public String newlist="";
	public String numlist="";
	//公共返回
	public  String  callback  ="";	
	public  String  total  ="";
	public  String  root  ="";
	public  String  success  ="";
	public  String  SearchMySubApp="";
	public  String  SearchModuleNewsList  ="";
	public  String  SearchScrollList  ="";
	public  String  SearchMySubAppGD  ="";
	public String msg = "";
	public String datas = "";
	public String fields="";
	//升级
	public String upurl="";
	
	
	public String state  ="";
	//模板数据
	public String head  ="";
	public String body  ="";
	public String all  ="";

}
