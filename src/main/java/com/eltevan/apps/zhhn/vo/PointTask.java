/*
 * Holds one task's id, content text, reward, total, make count and URL, with a getter and setter
 * for each.
 */
package com.eltevan.apps.zhhn.vo;

public class PointTask {
	/**
	 * No other constructor is declared, so every instance needs all six values up front; the
	 * setters can change any of them afterward.
	 */
	public PointTask(int taskid,String task_content,int reward, int total,int make,String url){
		this.taskid = taskid;
		this.task_content = task_content;
		this.reward = reward;
		this.total = total;
		this.make = make;
		this.url = url;
	}
	
	private int taskid;
	private String task_content;
	/**
	 * reward, total and make are plain ints set without checks, so any value, including a negative
	 * one, is stored as given.
	 */
	private int reward;
	private int total;
	private int make;
	private String url;
	
	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}
	
	public int getTaskid() {
		return taskid;
	}
	public void setTask_content(String task_content) {
		this.task_content = task_content;
	}
	public String getTask_content() {
		return task_content;
	}
	public void setReward(int reward) {
		this.reward = reward;
	}
	public int getReward() {
		return reward;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	public void setMake(int make) {
		this.make = make;
	}
	public int getMake() {
		return make;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
