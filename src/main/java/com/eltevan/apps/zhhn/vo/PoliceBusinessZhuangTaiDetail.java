/*
 * Flat holder for one business's status view: acceptance and SN numbers, application time,
 * business name and unit, fee, status name, receipt number, delivery mode, rejection reason, plan
 * number and start state. Every field is a private String starting null, each with a plain getter
 * and setter, and nothing here converts or checks values.
 */
package com.eltevan.apps.zhhn.vo;

public class PoliceBusinessZhuangTaiDetail {
	private String suserno;//受理号
	private String sdono;//SN号码
	/**
	 * sdodata is kept as text, so any date ordering or comparison requires parsing it in a known
	 * format first.
	 */
	private String sdodata;//申办时间
	private String sbusname;//业务名称
	private String sdounit;//申办单位
	/**
	 * The fee is a string, so arithmetic on it needs parsing first, which fails on null or
	 * non-numeric text.
	 */
	private String scharge;//办理费用
	private String sbusstatusname;//办理状态
	private String soperationsno;//回执单号
	private String ssatisfactionimg;//收件方式
	private String scontext;//拒件原因
	private String splanno;//计划编号
	private String dstarttime;//申请状态
	
	public String getSuserno() {
		return suserno;
	}
	public void setSuserno(String suserno) {
		this.suserno = suserno;
	}
	public String getSdono() {
		return sdono;
	}
	public void setSdono(String sdono) {
		this.sdono = sdono;
	}
	public String getSdodata() {
		return sdodata;
	}
	public void setSdodata(String sdodata) {
		this.sdodata = sdodata;
	}
	public String getSbusname() {
		return sbusname;
	}
	public void setSbusname(String sbusname) {
		this.sbusname = sbusname;
	}
	public String getSdounit() {
		return sdounit;
	}
	public void setSdounit(String sdounit) {
		this.sdounit = sdounit;
	}
	public String getScharge() {
		return scharge;
	}
	public void setScharge(String scharge) {
		this.scharge = scharge;
	}
	public String getSbusstatusname() {
		return sbusstatusname;
	}
	public void setSbusstatusname(String sbusstatusname) {
		this.sbusstatusname = sbusstatusname;
	}
	public String getSoperationsno() {
		return soperationsno;
	}
	public void setSoperationsno(String soperationsno) {
		this.soperationsno = soperationsno;
	}
	public String getSsatisfactionimg() {
		return ssatisfactionimg;
	}
	public void setSsatisfactionimg(String ssatisfactionimg) {
		this.ssatisfactionimg = ssatisfactionimg;
	}
	public String getScontext() {
		return scontext;
	}
	public void setScontext(String scontext) {
		this.scontext = scontext;
	}
	public String getSplanno() {
		return splanno;
	}
	public void setSplanno(String splanno) {
		this.splanno = splanno;
	}
	public String getDstarttime() {
		return dstarttime;
	}
	public void setDstarttime(String dstarttime) {
		this.dstarttime = dstarttime;
	}
	
	
}
