/*
 * Serializable record for a main live-channel entry: title, video and play addresses, the
 * play-link type, an image address, an on-demand cover and a viewer count, all held as strings.
 * Plain getters and setters copy values in and out with no conversion. The ismessage code defaults
 * to "1001", so an entry whose data never sets it reads as having no room messages.
 */
package com.eltevan.apps.zhhn.vo;

import java.io.Serializable;

public class WoHuoLiveMainItem implements Serializable {

    /**
     * Fixed so that serialized copies stay compatible when fields change; a new value would break
     * reading older serialized objects.
     */
    private static final long serialVersionUID = -3405401291273525320L;

    private String ismessage = "1001"; //1001没有直播间消息，1002有直播间消息
    private String playlink_type; //播放地址类型：1为etsp，3为正片，4为剪辑、5为高清、8为全屏页、10为rtmp播放地址，12为K18
    private String webplay_link;  //网页播放地址
    private String title; // String：标题
    private String imgpath ; // String：视频地址FRP看点ETSP地址
    private String ad0107 ; //String：图片地址
    private String ad0101 ; // String：播放地址ETSP地址
    /**
     * Kept as text rather than a number, so callers must parse it themselves before doing any
     * arithmetic.
     */
    private String online_number;//点播当前在线人数
    private String icon_path;//点播封面


    public String getPlaylink_type() {
        return playlink_type;
    }

    public void setPlaylink_type(String playlink_type) {
        this.playlink_type = playlink_type;
    }

    public String getWebplay_link() {
        return webplay_link;
    }

    public void setWebplay_link(String webplay_link) {
        this.webplay_link = webplay_link;
    }

    public String getAd0101() {
        return ad0101;
    }

    public void setAd0101(String ad0101) {
        this.ad0101 = ad0101;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getIsmessage() {
        return ismessage;
    }

    public void setIsmessage(String ismessage) {
        this.ismessage = ismessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd0107() {
        return ad0107;
    }

    public void setAd0107(String ad0107) {
        this.ad0107 = ad0107;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getOnline_number() {
        return online_number;
    }

    public void setOnline_number(String online_number) {
        this.online_number = online_number;
    }

}
