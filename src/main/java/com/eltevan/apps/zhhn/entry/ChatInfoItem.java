/*
 * Holds one chat post for display: ids, type, contents, date, comment and like counts, user icon,
 * a picture list, a list of Comment objects and a flag for showing all comments. It has plain
 * accessors only, with no logic.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.ArrayList;

public class ChatInfoItem extends History {
	String ah2518;
	String strNo;
	String type;//类别（0：咨询；1：互动）
	String Contents;//咨询内容
	String data;//发布时间
	String commentscount;//点评数量
	String userIcon;//用户头像
	/**
	 * ah2504 and ah2515 start as "", while the other strings start null, so only those two getters
	 * return empty text before being set.
	 */
	String ah2504 = "";
	String ac0101 ;
	String ac0102 ;
	/**
	 * getPicList returns null until setPicList is called, unlike getCommentList, so callers must
	 * check before iterating.
	 */
	ArrayList<String> picList = null;//我的上报图片列表
	String ah2515 = "";//点赞数量
	/**
	 * Starts false; isShowAllComment names both this field and its getter, which Java allows.
	 */
	boolean isShowAllComment = false;//是否显示全部点评
	/**
	 * Public and created empty, so getCommentList returns a usable list until setCommentList
	 * replaces it, possibly with null; the replacement is stored by reference.
	 */
	public ArrayList<Comment> commentList = new ArrayList<Comment>();
	
	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public void setAc0101(String ac0101) {
		this.ac0101 = ac0101;
	}

	public void setAc0102(String ac0102) {
		this.ac0102 = ac0102;
	}

	public void setAh2504(String ah2504) {
		this.ah2504 = ah2504;
	}

	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}

	public void setAh2515(String ah2515) {
		this.ah2515 = ah2515;
	}

	public void setAh2518(String ah2518) {
		this.ah2518 = ah2518;
	}

	public void setContents(String contents) {
		Contents = contents;
	}


	public void setData(String data) {
		this.data = data;
	}

	

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}

	public void setStrNo(String strNo) {
		this.strNo = strNo;
	}

	public void setType(String type) {
		this.type = type;
	}



	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public ArrayList<String> getPicList() {
		return picList;
	}
	
	public String getAc0101() {
		return ac0101;
	}
	
	public String getStrNo() {
		return strNo;
	}

	public String getType() {
		return type;
	}



	public String getContents() {
		return Contents;
	}


	public String getData() {
		return data;
	}

	public String getAh2518() {
		return ah2518;
	}

	
	public String getCommentscount() {
		return commentscount;
	}


	public String getUserIcon() {
		return userIcon;
	}

	public String getAh2515() {
		return ah2515;
	}



	public String getAc0102() {
		return ac0102;
	}



	public String getAh2504() {
		return ah2504;
	}



	

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}



	public void setShowAllComment(boolean isShowAllComment) {
		this.isShowAllComment = isShowAllComment;
	}
	
	public boolean isShowAllComment() {
		return isShowAllComment;
	}
	
}
