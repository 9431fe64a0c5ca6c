/*
 * Holds the strings of one chat detail entry: user name, icon URL, customer id, ZX title, contents
 * and date, address with JD and WD coordinates, DF fields, a comment count, a file name and an
 * answer photo, plus an untyped myfile list. Each is set and read through plain accessors, and all
 * start null.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.ArrayList;

public class ChatDetailInfoItem extends History {
    String userName; //用户名
    String iconUrl;  //头像
    String customeId;//用户id
    String ZXType; //咨询标题
    String ZXContents;//回复标题
    String address; //地址
    /**
     * JD and WD are strings, so callers must parse them before using them as numbers; nothing here
     * checks their format.
     */
    String JD;//经度
    String WD; //纬度
    String ZXData;
    String DFType; //点赞文字
    String DFUser; //点赞人名
 
    String DFData; //时间
    String DFContens; //点评
    /**
     * The count is kept as a string, so any arithmetic needs a parse by the caller, which fails on
     * null or non-numeric text.
     */
    String commentscount;//评息数量
    String filename; //图片路径
    String answerphoto;
	/**
	 * A raw ArrayList, so any element type can be stored and callers of getmyfile must cast; the
	 * list is kept by reference, not copied.
	 */
	ArrayList myfile; //图片数组
    
	public void setAnswerphoto(String answerphoto) {
		this.answerphoto = answerphoto;
	}
	
	public String getAnswerphoto() {
		return answerphoto;
	}
	
	
    public void setIconUrl(String iconUrl) {
         this.iconUrl = iconUrl;
    }
    public String getIconUrl () {
        return iconUrl;
    }
    public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * The parameter is named ah2203, but its value goes into customeId.
	 */
	public void setCustomeId(String ah2203) {
		customeId = ah2203;
	}

	public void setZXType(String zXType) {
		ZXType = zXType;
	}

	public void setZXContents(String zXContents) {
		ZXContents = zXContents;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	

	public String getUserName() {
		return userName;
	}
	
	public String getCustomeId() {
		return customeId;
	}

	public String getZXType() {
		return ZXType;
	}

	public String getZXContents() {
		return ZXContents;
	}

	public String getAddress() {
		return address;
	}

	public String getJD() {
		return JD;
	}
	
	public void setJD(String JD) {
		this.JD = JD;
	}
	
	public String getWD() {
		return WD;
	}
	
	public void setWD(String WD) {
		this.WD = WD;
	}

	public String getZXData() {
		return ZXData;
	}

	public void setZXData(String zXData) {
		ZXData = zXData;
	}

	public String getDFType() {
		return DFType;
	}

	public void setDFType(String dFType) {
		DFType = dFType;
	}

	public String getDFUser() {
		return DFUser;
	}

	public void setDFUser(String dFUser) {
		DFUser = dFUser;
	}

	public String getDFData() {
		return DFData;
	}

	public void setDFData(String dFData) {
		DFData = dFData;
	}

	public String getDFContens() {
		return DFContens;
	}

	public void setDFContens(String dFContens) {
		DFContens = dFContens;
	}
	
	public String getcommentscount() {
		return commentscount;
	}
	
	public void setcommentscount(String commentscount) {
		this.commentscount = commentscount;
	}
	
	public String getfilename() {
		return filename;
	}
	
	public void setfilename(String filename) {
		this.filename = filename;
	}
	
	public ArrayList getmyfile() {
		return myfile;
	}
	
	public void setmyfile(ArrayList myfile) {
		this.myfile = myfile;
	}
	
	
}
