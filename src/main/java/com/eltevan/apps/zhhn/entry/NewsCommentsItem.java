package com.eltevan.apps.zhhn.entry;

/**
 * Comment entry. All four fields start null. Bean introspection derives the properties url,
 * userId, comment and commentData from the accessor names, not iconUrl.
 */
public class NewsCommentsItem extends History {

	private String iconUrl;
	private String userId;
	private String comment;
	private String commentData;
	/**
	 * @param iconUrl icon's url address
	 * */
	public  void setUrl(String iconUrl){
		this.iconUrl = iconUrl;
	}
	/**
	 * get icon url
	 * */
	public String getUrl(){
		return iconUrl;
	}
	/**
	 * @param userId user id
	 * */
	public  void setuserId(String userId){
		this.userId = userId;
	}
	/**
	 * get user id
	 * */
	public String getuserId(){
		return this.userId;
	}
	/**
	 * @param comment user comment
	 * */
	public  void setcomment(String comment){
		this.comment = comment;
	}
	/**
	 * get user comment
	 * */
	public String getcomment(){
		return this.comment;
	}
	/**
	 * @param commentData comment data
	 * */
	public  void setcommentData(String commentData){
		this.commentData = commentData;
	}
	/**
	 * get comment data
	 * */
	public String getcommentData(){
		return this.commentData;
	}
}
