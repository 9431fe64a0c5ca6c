/*
 * Serializable holder for a supclass string, a displayorder string and an ArrayList of
 * AllPoliceItem entries, each with a plain getter and setter.
 */
package com.eltevan.apps.zhhn.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AllPolice implements Serializable{

	private static final long serialVersionUID = 4051805700265809502L;
	private String supclass;
	private String displayorder;
	private ArrayList<AllPoliceItem> subclass;
	public String getSupclass() {
		return supclass;
	}
	public void setSupclass(String supclass) {
		this.supclass = supclass;
	}
	public String getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}
	public ArrayList<AllPoliceItem> getSubclass() {
		return subclass;
	}
	/**
	 * Keeps the caller's list itself, so later edits to that list show through getSubclass.
	 */
	public void setSubclass(ArrayList<AllPoliceItem> subclass) {
		this.subclass = subclass;
	}
	
}
