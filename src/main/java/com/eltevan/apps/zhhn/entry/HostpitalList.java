/*
 * Holds one hospital's name, id, support flag, codes, start date and further fields, set through
 * setters only.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A hospital (SearchHospitalList).
 */
public class HostpitalList {

	private String hospitalName;
	private String hospitalId;
	/**
	 * paymentSupport and al0114 are boxed Integers, so they stay null rather than 0 when never
	 * set.
	 */
	private Integer paymentSupport;
	private String pym;
	private String wbm;
	private String startDate;
	private Integer al0114;
	private String al0115;
	private String al0117;

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setPaymentSupport(Integer paymentSupport) {
		this.paymentSupport = paymentSupport;
	}

	public void setPym(String pym) {
		this.pym = pym;
	}

	public void setWbm(String wbm) {
		this.wbm = wbm;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setAl0114(Integer al0114) {
		this.al0114 = al0114;
	}

	public void setAl0115(String al0115) {
		this.al0115 = al0115;
	}

	public void setAl0117(String al0117) {
		this.al0117 = al0117;
	}
}
