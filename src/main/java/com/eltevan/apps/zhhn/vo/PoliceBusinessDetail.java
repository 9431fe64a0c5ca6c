/*
 * Groups the parts of one business record: status, courier delivery details, collection details,
 * appointment, payment, and two lists, one of submitted form values and one of uploaded materials.
 * Each part is a static nested class with public String fields and no methods, filled by direct
 * assignment, while the outer class exposes each part through a getter and setter. Every part
 * carries its own isshow string, which no code here reads.
 */
package com.eltevan.apps.zhhn.vo;

import java.util.List;

public class PoliceBusinessDetail {
	private Status status;
	private SentType sentType;
	/**
	 * Each list field stays null until its setter runs, and the setter keeps the caller's list
	 * itself rather than a copy.
	 */
	private List<ApplyContent> applyList;

	private Appointment appointment;
	private GetType getType;
	private List<UploadFile> uploadFileList;
	private Pay pay;

	public List<ApplyContent> getApplyList() {
		return applyList;
	}

	public void setApplyList(List<ApplyContent> applyList) {
		this.applyList = applyList;
	}

	public List<UploadFile> getUploadFileList() {
		return uploadFileList;
	}

	public void setUploadFileList(List<UploadFile> uploadFileList) {
		this.uploadFileList = uploadFileList;
	}

	public void setPay(Pay pay) {
		this.pay = pay;
	}

	public Pay getPay() {
		return pay;
	}

	public GetType getGetType() {
		return getType;
	}

	public void setGetType(GetType getType) {
		this.getType = getType;
	}

	public Appointment getAppointment() {
		return appointment;
	}

	public void setAppointment(Appointment appointment) {
		this.appointment = appointment;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public void setSentType(SentType sentType) {
		this.sentType = sentType;
	}

	public SentType getSentType() {
		return sentType;
	}

	/**
	 * 速递信息：sexpaddress收件地址, sconsignee收件人, scontel速递联系电话,
	 * sexppostcode速递邮编, ssendtype速递公司名称
	 */
	public static class SentType {
		public String isshow;
		public String sconsignee;
		public String scontel;
		public String sexpaddress;
		public String sexppostcode;
		public String ssendtype;
	}

	public static class GetType {
		public String isshow;
		public String sprocity;
		public String ssbacktype;
		public String srecon;
		public String srecontel;
		public String sreaddress;
		public String srepostcode;
		public String swtrname;
		public String swtrtel;
		public String swtrpid;

	}

	public static class Appointment {
		public String isshow;
		public String dbookingdate;
	}

	/**
	 * Several field names here, such as sdono, sbusstatusname and scontext, also appear in
	 * PoliceBusinessZhuangTaiDetail, but the two types share no code, so values move between them
	 * one field at a time.
	 */
	public static class Status {
		public String isshow;
		public String sbusname;
		public String sdono; // SN号码
		public String sdodata; // 申报时间
		public String lvcsource; // 申办渠道
		public String sdounit; // 申办单位
		public String lvexectype; // 业务类型
		public String sbusstatusname; // 办理状态
		public String lvsbotime; // 办理时间
		public String lvsbusno; // 页面顶部SN
		public String scontext; // 拒件原因
		public String ssatisfactionimg;// 收件方式
		/**
		 * soperationsno and lvsreno carry the same comment but are separate fields, so setting one
		 * leaves the other untouched.
		 */
		public String soperationsno;// 回执单号
		public String lvsdounitno; // 受理号
		public String lvsemssend; // EMS速递末端单号
		public String lvsreems; // EMS反馈状态
		public String lvsreno;// 回执单号
		public String dstarttime; // 申办状态
		public String lvsbusdotype; // 格式模板代码
		public String splanno; // 计划编号
		public String stablename; // 业务表
		public String lvdbookingdate; // 预约时间

	}

	/**
	 * 收费信息（PayInfo）：ncharge实际收费, nexpcharge邮递费, nrecharge挂号费,
	 * nsercharge服务费
	 */
	public static class Pay {
		/**
		 * Charges are held as strings, so any sum must parse them first; Double.parseDouble throws
		 * on null or empty text.
		 */
		public String isshow;
		public String ncharge;
		public String nexpcharge;
		public String nrecharge;
		public String nsercharge;
	}

	/**
	 * 实施资料（UploadFileList）
	 */
	public static class UploadFile {
		public String isshow;
		public String imgurl;
		public String smasterialsno;
		public String smasterialsname;
		public String smasterialspath;
	}

	/**
	 * 申办资料（ApplyList）：sfieldkind栏目名, sfieldname字段英文名, sfieldnamecn字段中文名,
	 * content字段值
	 */
	public static class ApplyContent {
		public String isshow;
		public String sfieldkind;
		public String sfieldname;
		public String sfieldnamecn;
		public String content;
	}
}
