/*
 * A serializable record for one service site that extends History and keeps all of its site data
 * as strings, null at start. Each accessor pair reads or writes one field with no parsing, so
 * coordinate and distance values stay as the caller's text.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class PoliceServiceSiteItem extends History implements Serializable {
    /**
     * Fixed serial id; changing it makes previously serialized instances fail to read back.
     */
    private static final long serialVersionUID = 1L;
    private String OfficeNo;      //警务站编号
    private String OfficeType;     //警务站类型
    private String OfficeAdd;      //警务站地址
    private String OfficePhone;    //警务站电话
    private String OfficeSmsNum;
    /**
     * OfficeFav is a String, not a boolean, so it can be null or any text.
     */
    private String OfficeFav;
    /**
     * Coordinates are held as text, so any numeric use needs parsing by whoever reads this object,
     * and an unset value comes back as null.
     */
    private String OfficeJingdu;   //警务站经度
    private String OfficeWeidu;    //警务站纬度
    private String OfficeName;     //警务站名称
    /**
     * Reached through getOfficedistance and setOfficedistance rather than a getDistance pair.
     * Nothing here computes it from OfficeJingdu and OfficeWeidu.
     */
    private String distance;
   
    /**
     * time has only setTime and getTime and no link to the other fields.
     */
    private String time;

    public String getOfficeNo()
    {
        return OfficeNo;
    }
    public void setOfficeNo(String OfficeNo)
    {
        this.OfficeNo = OfficeNo;
    }
    public String getOfficeType()
    {
        return OfficeType;
    }

    public void setOfficeType(String OfficeType)
    {
        this.OfficeType = OfficeType;
    }
    public String getOfficeAdd()
    {
        return OfficeAdd;
    }

    public void setOfficeAdd(String OfficeAdd)
    {
        this.OfficeAdd = OfficeAdd;
    }
    public String getOfficePhone()
    {
        return OfficePhone;
    }

    public void setOfficePhone(String OfficePhone)
    {
        this.OfficePhone = OfficePhone;
    }
    public String getOfficeSmsNum()
    {
        return OfficeSmsNum;
    }

    public void setOfficeSmsNum(String OfficeSmsNum)
    {
        this.OfficeSmsNum = OfficeSmsNum;
    }
    public String getOfficedistance()
    {
        return distance;
    }

    public void setOfficedistance(String distance)
    {
        this.distance = distance;
    }
    public String getOfficeJingdu()
    {
        return OfficeJingdu;
    }

    public void setOfficeJingdu(String OfficeJingdu)
    {
        this.OfficeJingdu = OfficeJingdu;
    }
    public String getOfficeWeidu()
    {
        return OfficeWeidu;
    }

    public void setOfficeWeidu(String OfficeWeidu)
    {
        this.OfficeWeidu = OfficeWeidu;
    }
    public String getOfficeName()
    {
        return OfficeName;
    }

    public void setOfficeName(String OfficeName)
    {
        this.OfficeName = OfficeName;
    }
    public String getOfficeFav()
    {
        return OfficeFav;
    }

    public void setOfficeFav(String OfficeFav)
    {
        this.OfficeFav = OfficeFav;
    }
    public void setTime(String time){
    	this.time = time;
    }
    public String getTime(){
    	return this.time;
    }
 
}
