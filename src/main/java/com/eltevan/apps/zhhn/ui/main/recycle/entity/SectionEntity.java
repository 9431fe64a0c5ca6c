package com.eltevan.apps.zhhn.ui.main.recycle.entity;

/**
 * A list item that is either a section header (header text) or a content item (t).
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
