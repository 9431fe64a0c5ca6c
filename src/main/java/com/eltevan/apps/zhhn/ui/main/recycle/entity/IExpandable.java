/*
 * Lets a list item report and change its expanded state and expose its sub-items and level.
 */
package com.eltevan.apps.zhhn.ui.main.recycle.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();//是否展开

    void setExpanded(boolean expanded);//设置展开状态

    List<T> getSubItems();//下级items

    int getLevel();
}
