/*
 * Serializable record for one live-room program as the server describes it: title, thumbnail, play
 * addresses and play-link type, menu link, schedule fields (the ad17xx/ad02xx codes) and on-demand
 * cover and viewer count. Every field is a String copied through plain getters and setters with no
 * parsing or validation. Only ismessage and play_sign have defaults, both "1001", so an item built
 * without those keys reads as "no room messages" and "no live broadcast". Because it is
 * Serializable, instances can be passed whole between screens or saved.
 */
package com.eltevan.apps.zhhn.vo;

import java.io.Serializable;

public class WoHuoLiveItem implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after fields are added; changing this value
     * makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -6750471979353529967L;

    /**
     * Kept as a String code rather than a boolean so the server value can be stored unchanged.
     */
    private String ismessage = "1001";//1001没有直播间消息，1002有直播间消息
    private String playlink_type; //播放地址类型：1为etsp，3为正片，4为剪辑、5为高清、8为全屏页、10为rtmp播放地址，12为K18
    private String webplay_link;  //网页播放地址
    private String title; //	标题	字符
    private String imgUrl; //	图片地址，变色缩略图地址	字符
    private String ad0101; //	ETSP-42格式的地址，id地址	字符
    private String profile; //	简介	字符
    private String url; //	菜单地址	字符
    private String urlName; //	菜单地址名称	字符
    /**
     * Kept as the raw 14-digit timestamp string; nothing here converts it to a Date.
     */
    private String ad1601; //		YYYYMMDDHHMISS
    private String ad1701; //		节目周几

    //直播节目单
    private String ad0201;//	直播节目单节目名称
    private String ad0202;//直播节目单节目时长
    private String ad1702;//直播节目单文字转播
    private String ad1703;//直播节目单名为简介
    /**
     * Stored as unparsed JSON text; the consumer has to decode it before following the link.
     */
    private String ad1704; //直播节目单跳转具体节目链接地址，json字符串
    private String caption_link ; //用于解析的跳转链接
    private String icon_path;//点播封面
    private String online_number;//点播当前在线人数
    /* 直播状态标志 默认1001代表当前无直播
                  1003 代表直播准备状态
                  1004 直播中状态
                  1005，以及其他代表播放结束*/
    private String play_sign = "1001";

    public String getIsmessage() {
        return ismessage;
    }

    public void setIsmessage(String ismessage) {
        this.ismessage = ismessage;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAd0101() {
        return ad0101;
    }

    public void setAd0101(String ad0101) {
        this.ad0101 = ad0101;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getAd1701() {
        return ad1701;
    }

    public void setAd1701(String ad1701) {
        this.ad1701 = ad1701;
    }

    public String getAd1601() {
        return ad1601;
    }

    public void setAd1601(String ad1601) {
        this.ad1601 = ad1601;
    }

    public String getAd0201() {
        return ad0201;
    }

    public void setAd0201(String ad0201) {
        this.ad0201 = ad0201;
    }

    public String getAd0202() {
        return ad0202;
    }

    public void setAd0202(String ad0202) {
        this.ad0202 = ad0202;
    }

    public String getAd1702() {
        return ad1702;
    }

    public void setAd1702(String ad1702) {
        this.ad1702 = ad1702;
    }

    public String getAd1703() {
        return ad1703;
    }

    public void setAd1703(String ad1703) {
        this.ad1703 = ad1703;
    }

    public String getAd1704() {
        return ad1704;
    }

    public void setAd1704(String ad1704) {
        this.ad1704 = ad1704;
    }

    public String getCaption_link() {
        return caption_link;
    }

    public void setCaption_link(String caption_link) {
        this.caption_link = caption_link;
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


    /**
     * Returns the raw code; any value other than 1001, 1003 or 1004 counts as finished according
     * to the field note.
     */
    public String getPlay_sign() {
        return play_sign;
    }

    /**
     * Accepts any string without checking it against the known status codes.
     */
    public void setPlay_sign(String play_sign) {
        this.play_sign = play_sign;
    }

}
