/*
 * Plain record for one points-consumption or lucky-wheel entry, with public string fields filled
 * either field by field or copied from another record. The copy constructor tolerates null, which
 * lets subclasses build empty rows.
 */
package com.eltevan.apps.zhhn.vo;

import android.graphics.drawable.Drawable;

/**
 * Item:消费查询/大转盘抽奖记录
 */
public class XiaofeiItem {

    public String bizid; //String	Y 	业务编号
    public String title;  //String	Y 	任务/礼包/大转盘名称/物品名称
    public String Points_type;  //String	Y       积分类型
    public String points;//String	Y 	积分数额
    public String content;  //String	Y 	次数/单位/跳转链接/兑换类型
    public String bizdate;       // String       Y       发生日期
    public String reward;       // String       Y       积分奖励
    public Drawable payIcon;// 消费icon

    /**
     * Copies the seven string fields but not payIcon, so a copy starts with no icon. A null bill
     * leaves every field null.
     */
    public XiaofeiItem(XiaofeiItem bill) {
        if (bill != null) {
            this.bizid = bill.bizid;
            this.title = bill.title;
            this.Points_type = bill.Points_type;
            this.points = bill.points;
            this.content = bill.content;
            this.bizdate = bill.bizdate;
            this.reward = bill.reward;
        }
    }

    /**
     * Parameter order differs from field order because bizid comes last, so check argument
     * positions at each call.
     */
    public XiaofeiItem(String title, String Points_type, String points, String content,
                       String bizdate, String reward, String bizid) {
        this.bizid = bizid;
        this.title = title;
        this.Points_type = Points_type;
        this.points = points;
        this.content = content;
        this.bizdate = bizdate;
        this.reward = reward;
    }

}
