/*
 * Describes one material item required for a business: its type, label, whether it is mandatory,
 * its group, order, sample image, remark, file and upload types, item kind, and a few more codes.
 * All fourteen values are Strings with a getter and setter each and start null.
 */
package com.eltevan.apps.zhhn.vo;

/**
 * 获取材料项对应的值
 */
public class PoliceCaiLiaoItem {
	private String sno;//材料类型
	private String sitem;//材料项
	private String smust;//是否门槛材料
	/**
	 * Fields start null, not "", so a check for the ungrouped case must treat null as well as the
	 * empty string.
	 */
	private String sgroup;//材料分组号,如果分组一样则需要提交其中一个材料项,如果分组为""，则不是组合材料
	/**
	 * Stored as text, so sorting by this field compares characters: "10" sorts before "9" unless
	 * it is parsed to a number first.
	 */
	private String norder;//备用字段: 材料项的顺序号
	private String imgurl;//示例图片URL路径
	private String sremark;//备注
	/**
	 * Codes are strings, so compare with equals, for example "1".equals(sfiletype), since == tests
	 * identity, not content.
	 */
	private String sfiletype;//文件类型 0：文本或无 1：图片、2：声音、3：点名批复、4：其他上传
	private String suploadtype;//上传方式(相片类型)
	private String sitemtype; //1 为字材料， 2为表格材料， 3为图片材料
	private String sitemdemo;
	private String exectype;
	private String sbustype;
	private String flag;
	public String getSno() {
		return sno;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}
	public String getSitem() {
		return sitem;
	}
	public void setSitem(String sitem) {
		this.sitem = sitem;
	}
	public String getSmust() {
		return smust;
	}
	public void setSmust(String smust) {
		this.smust = smust;
	}
	public String getSgroup() {
		return sgroup;
	}
	public void setSgroup(String sgroup) {
		this.sgroup = sgroup;
	}
	public String getNorder() {
		return norder;
	}
	public void setNorder(String norder) {
		this.norder = norder;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getSremark() {
		return sremark;
	}
	public void setSremark(String sremark) {
		this.sremark = sremark;
	}
	public String getSfiletype() {
		return sfiletype;
	}
	public void setSfiletype(String sfiletype) {
		this.sfiletype = sfiletype;
	}
	public String getSuploadtype() {
		return suploadtype;
	}
	public void setSuploadtype(String suploadtype) {
		this.suploadtype = suploadtype;
	}
	public String getSitemtype() {
		return sitemtype;
	}
	public void setSitemtype(String sitemtype) {
		this.sitemtype = sitemtype;
	}
	public String getSitemdemo() {
		return sitemdemo;
	}
	public void setSitemdemo(String sitemdemo) {
		this.sitemdemo = sitemdemo;
	}
	public String getExectype() {
		return exectype;
	}
	public void setExectype(String exectype) {
		this.exectype = exectype;
	}
	public String getSbustype() {
		return sbustype;
	}
	public void setSbustype(String sbustype) {
		this.sbustype = sbustype;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFlag() {
		return flag;
	}
	

}
