/*
 * Holds a department's id and name as strings, set through setters only.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A hospital department (SearchDepartList).
 */
public class DepartItem {

	private String departId;
	private String departName;

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}
}
