/*
 * Holds one stop or station record: stop names and numbers, a room number and names, an address, a
 * description, a status, coordinates, a path list and a nested list of maps. All fields are
 * package-private and stored as given without checks. The class extends History and is
 * Serializable.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetroRoomItem extends History implements Serializable{
	/**
	 * Declared as ArrayList, so setarPath accepts only that type rather than any List; stored by
	 * reference.
	 */
	ArrayList<String> arPath;
	/**
	 * BusStops and BusStop are separate fields with separate accessors, so setting one leaves the
	 * other unchanged.
	 */
	String BusStops;
	String BusStop;
	String Jianzhu;
	String roomNo;
	String RoomName;
	String RoomEnName;
	String Address;
	String Desc;
    String StopNo;
    String Status;
    /**
     * Coordinates are text, so callers must parse them before any numeric use and must handle
     * null.
     */
    String Longitude;
    String Latitude;
    /**
     * Declared as List, unlike arPath; when it is non-null, serializing this item requires the
     * list and its map values to be Serializable.
     */
    List<Map<String,Object>> list;
    
    public void setBusStop(String BusStop){
    	this.BusStop = BusStop;
    }
    public String getBusStop(){
    	return BusStop;
    }
    
    public void setBusStops(String BusStops){
    	this.BusStops = BusStops;
    }
    public String getBusStops(){
    	return BusStops;
    }
    
    public void setJianzhu(String Jianzhu){
    	this.Jianzhu = Jianzhu;
    }
    public String getJianzhu(){
    	return Jianzhu;
    }

    public void setarPath(ArrayList<String> arPath){
    	this.arPath = arPath;
    }
    public ArrayList<String> getarPath(){
    	return arPath;
    }
    
	public void setList(List<Map<String,Object>> list) {
		this.list = list;
	}
	public List<Map<String,Object>> getList() {
		return list;
	}
    
	public void setRoomNo(String roomNo){
		this.roomNo = roomNo;
	}
	public String getRoomNo(){
		return roomNo;
	}
	
	public void setStopNo(String StopNo){
		this.StopNo = StopNo;
	}
	public String getStopNo(){
		return StopNo;
	}
	
	public void setRoomName(String RoomName){
		this.RoomName = RoomName;
	}
	public String getRoomName(){
		return RoomName;
	}
	public void setRoomEnName(String RoomEnName){
		this.RoomEnName = RoomEnName;
	}
	public String getRoomEnName(){
		return RoomEnName;
	}
	public void setAddress(String Address){
		this.Address = Address;
	}
	public String getAddress(){
		return Address;
	}
	
	public void setDesc(String Desc){
		this.Desc = Desc;
	}
	public String getDesc(){
		return Desc;
	}
	
	public void setStatus(String Status){
		this.Status = Status;
	}
	public String getStatus(){
		return Status;
	}
	
	public void setLatitude(String Latitude){
		this.Latitude = Latitude;
	}
	public String getLatitude(){
		return Latitude;
	}
	
	public void setLongitude(String Longitude){
		this.Longitude = Longitude;
	}
	public String getLongitude(){
		return Longitude;
	}

}
