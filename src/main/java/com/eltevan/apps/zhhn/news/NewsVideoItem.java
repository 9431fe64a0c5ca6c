/*
 * Holds one news or video item as a flat set of String fields, each with a matching getter and
 * setter and no other logic. No field has a default, no setter checks or converts its input, and
 * nothing ties one field to another. Values that look numeric or boolean, such as counts, flags
 * and type codes, stay text, so any parsing or comparison is left to the code that reads them.
 */
package com.eltevan.apps.zhhn.news;

public class NewsVideoItem {

	
	//"ab0101":"资讯唯一标识",
	//"ab0102":"资讯标题",
	//"ab0104":"所属专栏",
	//"ab0109":"简介",
	//"ab0110":"关键词",
	//"ab0111":"发布时间",
	//"aa0007":"发布单位",
	//"ab0203":"缩略图地址",
	//"ab0204":"标题颜色",
	//"ab0205":"点击量",
	private String ab0101;
	private String ab0102;
	private String ab0104;
	private String ab0109;
	private String ab0110;
	private String ab0111;
	private String aa0007;
	private String ab0203;
	private String ab0204;
	private String ab0205;
	
	//分享链接
	private String share_link;
	  //评论数
	private String commentscount;
	//来源
	private String ab0116;
	//0资讯，1征集
	private String ab0402;
	//是否收藏
	private String isfavorites;
	private String ab0117;
	//资讯类别 NEWS_WHXW 文化新闻, RECOMMEND_ACT 推荐活动 , GOODSVENDING 商品售卖
	private String newstype;
	private String ab0107;
	private String subject_sign;
	private String web_link;
	/**
	 * Capitalised field names; the setters below assign them without this. because the parameter
	 * names differ from the fields in case.
	 */
	private String Areward;
	private String TFreward;
	private String nextnewsid;
	private String tx;
	
	/**
	 * Kept as a single raw String; this class does not split it into rules.
	 */
	private String reward_rule; 
	
	
	/**
	 * Getters return the stored reference as is, so an unset field reads back as null.
	 */
	public String getAb0101() {
		return ab0101;
	}
	public String getAb0102() {
		return ab0102;
	}
	public String getAb0104() {
		return ab0104;
	}
	
	public String getAb0109() {
		return ab0109;
	}
	
	public String getAb0110() {
		return ab0110;
	}
	
	public String getAb0111() {
		return ab0111;
	}
	
	public String getAa0007() {
		return aa0007;
	}
	
	public String getAb0203() {
		return ab0203;
	}
	public String getAb0204() {
		return ab0204;
	}
	public String getAb0205() {
		return ab0205;
	}
	
	public String getShare_link() {
		return share_link;
	}
	
	public String getCommentscount() {
		return commentscount;
	}
	
	public String getAb0116() {
		return ab0116;
	}
	public String getAb0402() {
		return ab0402;
	}
	
	public String getIsfavorites() {
		return isfavorites;
	}
	public String getAb0117() {
		return ab0117;
	}
	
	public String getNewstype() {
		return newstype;
	}
	
	public String getAb0107() {
		return ab0107;
	}
	
	public String getSubject_sign() {
		return subject_sign;
	}
	public String getWeb_link() {
		return web_link;
	}
	public String getAreward() {
		return Areward;
	}
	public String getTFreward() {
		return TFreward;
	}
	public String getNextnewsid() {
		return nextnewsid;
	}
	
	
	public String getTx() {
		return tx;
	}
	
	public String getReward_rule() {
		return reward_rule;
	}
	
	/**
	 * Setters store whatever they receive, including null or empty strings, and overwrite any
	 * earlier value.
	 */
	public void setAb0101(String ab0101) {
		this.ab0101 = ab0101;
	}
	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}
	public void setAb0104(String ab0104) {
		this.ab0104 = ab0104;
	}
	public void setAb0109(String ab0109) {
		this.ab0109 = ab0109;
	}
	public void setAb0110(String ab0110) {
		this.ab0110 = ab0110;
	}
	public void setAb0111(String ab0111) {
		this.ab0111 = ab0111;
	}
	public void setAa0007(String aa0007) {
		this.aa0007 = aa0007;
	}
	public void setAb0203(String ab0203) {
		this.ab0203 = ab0203;
	}
	public void setAb0204(String ab0204) {
		this.ab0204 = ab0204;
	}
	public void setAb0205(String ab0205) {
		this.ab0205 = ab0205;
	}
	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}
	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}
	public void setAb0116(String ab0116) {
		this.ab0116 = ab0116;
	}
	public void setAb0402(String ab0402) {
		this.ab0402 = ab0402;
	}
	public void setIsfavorites(String isfavorites) {
		this.isfavorites = isfavorites;
	}
	public void setAb0117(String ab0117) {
		this.ab0117 = ab0117;
	}
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	
	public void setAb0107(String ab0107) {
		this.ab0107 = ab0107;
	}
	public void setSubject_sign(String subject_sign) {
		this.subject_sign = subject_sign;
	}
	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}
	/**
	 * The parameter areward differs from the field Areward only in case, so the bare assignment
	 * still writes the field.
	 */
	public void setAreward(String areward) {
		Areward = areward;
	}
	/**
	 * Same case-only difference as above: tFreward is the parameter and TFreward the field.
	 */
	public void setTFreward(String tFreward) {
		TFreward = tFreward;
	}
	
	public void setNextnewsid(String nextnewsid) {
		this.nextnewsid = nextnewsid;
	}
	public void setTx(String tx) {
		this.tx = tx;
	}
	
	
	public void setReward_rule(String reward_rule) {
		this.reward_rule = reward_rule;
	}
	
}
