/*
 * Holds one draw event's data as plain strings: the reward, the draw count, the share value, and
 * display fields for name, picture, rule id, title and begin and end times. Values pass through
 * setters and getters unchanged, with no parsing or checks.
 */
package com.eltevan.apps.zhhn.live;

public class Sweepstakes {

	/**
	 * The first three fields are package-private, so code in this package can read them without
	 * the getters.
	 */
	String reward;
	String drawtimes;
	String share;
	/**
	 * Begin and end times stay strings; nothing here parses or compares them.
	 */
	private String show_btime;
	private String show_name;
	private String show_pic;
	private String show_rule_id;
	private String show_title;
	private String show_etime;

	public Sweepstakes() {
		super();
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setDrawtimes(String drawtimes) {
		this.drawtimes = drawtimes;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setShow_btime(String show_btime) {
		this.show_btime = show_btime;
	}

	public void setShow_etime(String show_etime) {
		this.show_etime = show_etime;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public void setShow_pic(String show_pic) {
		this.show_pic = show_pic;
	}

	public void setShow_rule_id(String show_rule_id) {
		this.show_rule_id = show_rule_id;
	}

	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}

	public String getShow_etime() {
		return show_etime;
	}

	public String getShow_btime() {
		return show_btime;
	}

	public String getShow_name() {
		return show_name;
	}

	public String getShow_pic() {
		return show_pic;
	}

	public String getShow_rule_id() {
		return show_rule_id;
	}

	public String getShow_title() {
		return show_title;
	}

	public String getDrawtimes() {
		return drawtimes;
	}

	public String getShare() {
		return share;
	}

	public String getReward() {
		return reward;
	}
}
