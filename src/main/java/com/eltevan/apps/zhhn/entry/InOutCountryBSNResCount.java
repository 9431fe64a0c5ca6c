/*
 * Mutable holder of an ID, a name, a count kept as text and a list of maps, extending History so a
 * parsed date can be attached.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.List;
import java.util.Map;

public class InOutCountryBSNResCount extends History {
	String ID;
	String Name;
	String count;
	/**
	 * setList keeps the caller's reference, so later edits to that list appear through getList.
	 */
	List<Map<String, Object>> list;

	public void setID(String id) {
		ID = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setCount(String strCount) {
		count = strCount;
	}

	public void setList(List<Map<String, Object>> inList) {
		list = inList;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getCount() {
		return count;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}
}
