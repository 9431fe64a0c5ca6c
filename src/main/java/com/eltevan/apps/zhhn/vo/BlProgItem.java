/*
 * Mutable holder for three package-private strings, ah2401, ah2402 and ah2403, each set and read
 * through its own lowercase-named accessor pair.
 */
package com.eltevan.apps.zhhn.vo;

public class BlProgItem {
	String ah2401;
	String ah2402;
	String ah2403;
	
	public void setah2401(String ah2401){
		this.ah2401 = ah2401;
	}
	public String getah2401(){
		return ah2401;
	}
	public void setah2402(String ah2402){
		this.ah2402 = ah2402;
	}
	public String getah2402(){
		return ah2402;
	}
	public void setah2403(String ah2403){
		this.ah2403 = ah2403;
	}
	public String getah2403(){
		return ah2403;
	}
	
}
