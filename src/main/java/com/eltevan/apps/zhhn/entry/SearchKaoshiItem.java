/*
 * Holds three strings for one exam search result, the name, score and date kept in xm, kscj and
 * ksrq, and hands them back unchanged through its getters.
 */
package com.eltevan.apps.zhhn.entry;

public class SearchKaoshiItem extends History {
	private String xm;
	private String kscj;
	private String ksrq;

	public void setName(String name) {
		xm = name;
	}

	public void setScore(String score) {
		kscj = score;
	}

	public void setDate(String date) {
		ksrq = date;
	}

	public String getName() {
		return xm;
	}

	public String getScore() {
		return kscj;
	}

	public String getDate() {
		return ksrq;
	}
}
