/*
 * Holds one bus reservation: its id, the bus id, boarding and alighting times, an alighting stop,
 * booking flags for each day, alarm flags, a display day and a stop name, plus a nested list of
 * maps. The flags are strings meant to hold "0" or "1", but setters store any text, including
 * null, unchecked. The class is Serializable with serialVersionUID 1 and extends History.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MyBusReserveItem  extends History implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored by reference; serializing the item requires the list's maps to hold Serializable
	 * values.
	 */
	List<Map<String,Object>> list;
	
	String resId;// 预约编号
	String busID; // 预约的班车车次ID
	String startTime; //上车时间
	String endTime; //下车时间
	String stopCount; //下车站点

	/**
	 * Only Tuesday to Sunday have booking flags here; the monday field below holds display text,
	 * not a Monday flag.
	 */
	String tues;  //周二是否预约。   0:不预约  1：预约，下同
	String wed;    //周三是否预约 
	String thu;    //周四是否预约  
	String fri;    //周五是否预约  
	String sat;    //周六是否预约  
	String sun;    //周日是否预约  
	String alarm;   //是否开启闹钟  0:关闭 1：开启
	/**
	 * Separate from alarm, so an enabled alarm and its last reminder result can be updated
	 * independently.
	 */
	String alarmStatas;   //1:提醒成功  0:提醒失败
	
	String monday;//最近可预约的星期(显示用)
	String busStop;//预约车站名称
	
	public void setList(List<Map<String,Object>> list) {
		this.list = list;
	}
	public List<Map<String,Object>> getList() {
		return list;
	}
	
	public void setbusStop(String busStop){
		this.busStop = busStop;
	}
	public String getbusStop(){
		return busStop;
	}
    
	public void setResId(String resId){
		this.resId = resId;
	}
	public String getResId(){
		return resId;
	}
	
	public void setBusID(String busID){
		this.busID = busID;
	}
	public String getBusID(){
		return busID;
	}
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}
	public String getStartTime(){
		return startTime;
	}
	/**
	 * Start and end times are independent strings, and nothing checks their order.
	 */
	public void setendTime(String endTime){
		this.endTime = endTime;
	}
	public String getendTime(){
		return endTime;
	}
	public void setstopCount(String stopCount){
		this.stopCount = stopCount;
	}
	public String getstopCount(){
		return stopCount;
	}
	
	
	public void settues(String tues){
		this.tues = tues;
	}
	public String gettues(){
		return tues;
	}
	public void setwed(String wed){
		this.wed = wed;
	}
	public String getwed(){
		return wed;
	}
	public void setthu(String thu){
		this.thu = thu;
	}
	public String getthu(){
		return thu;
	}
	public void setfri(String fri){
		this.fri = fri;
	}
	public String getfri(){
		return fri;
	}
	public void setsat(String sat){
		this.sat = sat;
	}
	public String getsat(){
		return sat;
	}
	public void setsun(String sun){
		this.sun = sun;
	}
	public String getsun(){
		return sun;
	}
	public void setalarm(String alarm){
		this.alarm = alarm;
	}
	public String getalarm(){
		return alarm;
	}
	public void setalarmStatas(String alarmStatas){
		this.alarmStatas = alarmStatas;
	}
	public String getalarmStatas(){
		return alarmStatas;
	}
	public void setmonday(String monday){
		this.monday = monday;
	}
	public String getmonday(){
		return monday;
	}

}
