/*
 * Holds one entry of a picture-and-text live feed: the text, a publish-time string, a large image
 * URL, a picture list and an optional video. getPinnedTag turns ctime into a day label by parsing
 * it with ConverToDate as "yyyy-MM-dd HH:mm" and reformatting the Date with df. isPanned answers
 * true for every item.
 */
package com.eltevan.apps.zhhn.vo;

import com.eltevan.apps.zhhn.news.tuwen.widget.Pinnable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TuWenItem implements Pinnable {


    private String content ; //	内容
    private String ctime; //	发表时间
    private String picliveid; //	图文直播解说ID
    private String pics; //	大图地址url
    private String video;   //  视频解说地址
    private int itemType; // 0是图文；1代表视频
    private ArrayList<String> piclist;

    /**
     * Output pattern for getPinnedTag, with no zero padding, so a time written as yyyy-MM-dd HH:mm
     * becomes a label like y年M月d日. Each item builds its own formatter, so items never share one
     * SimpleDateFormat.
     */
    SimpleDateFormat df = new SimpleDateFormat("y年M月d日");

    public void setVideo(String video) {
        this.video = video;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPiclist(ArrayList<String> piclist) {
        this.piclist = piclist;
    }

    public String getVideo() {
        return video;
    }

    public int getItemType() {
        return itemType;
    }

    public ArrayList<String> getPiclist() {
        return piclist;
    }

    public void setPicliveid(String picliveid) {
        this.picliveid = picliveid;
    }

    public String getPicliveid() {
        return picliveid;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPics() {
        return pics;
    }


    @Override
    public boolean isPanned() {
      return true;
    }

    @Override
    public String getPinnedTag() {
        // A null or unparsable ctime gives a null Date, and the tag then stays an empty string
        // instead of throwing.
        Date date = ConverToDate(ctime);
        String dateNowStr = "";
        if (date == null){
            dateNowStr = "";
        }else{
            dateNowStr = df.format(date);
        }
        return dateNowStr;
    }

    /**
     * Parses with "yyyy-MM-dd HH:mm" and swallows every exception, including the
     * NullPointerException for a null string, so callers must handle a null return.
     * DateFormat.parse reads only as much text as the pattern needs, so trailing seconds such as
     * ":30" are ignored rather than rejected.
     */
    public static Date ConverToDate(String strDate) {
        Date date =null;
        try{
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = df.parse(strDate);
        }catch (Exception e) {
        }
        return date;
    }
}
