/*
 * Wraps a consumption record as a list row: either an ITEM copying a bill, or a SECTION header
 * that carries only groupName.
 */
package com.eltevan.apps.zhhn.vo;

/**
 * 消费查询Item
 */
public class XfeiItem extends XiaofeiItem {

    public int type;

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public String groupName;

    public XfeiItem(int type, XiaofeiItem bill) {
        super(bill);
        this.type = type;
    }

    public XfeiItem(int type, String groupName) {
        // Passing null leaves every inherited record field null for header rows.
        super(null);
        this.type = type;
        this.groupName = groupName;
    }
}
