/*
 * Holds one selectable option: a value, its display text in fieldvaluecn, a number nno and the
 * name of a field in sfieldname. PoliceTextItem keeps lists of these in selectList.
 */
package com.eltevan.apps.zhhn.vo;

public class PoliceSelect {
	private String fieldvalue;
	private String fieldvaluecn;
	private String nno;

	private String sfieldname;

	public String getNno() {
		return nno;
	}

	public void setNno(String nno) {
		this.nno = nno;
	}

	public String getFieldvalue() {
		return fieldvalue;
	}

	public void setFieldvalue(String fieldvalue) {
		this.fieldvalue = fieldvalue;
	}

	public String getFieldvaluecn() {
		return fieldvaluecn;
	}

	public void setFieldvaluecn(String fieldvaluecn) {
		this.fieldvaluecn = fieldvaluecn;
	}

	public String getSfieldname() {
		return sfieldname;
	}

	public void setSfieldname(String sfieldname) {
		this.sfieldname = sfieldname;
	}

}
