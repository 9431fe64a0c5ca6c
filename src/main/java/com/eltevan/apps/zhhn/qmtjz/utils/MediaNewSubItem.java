/*
 * Serializable holder of two public strings, kept in MediaNewsItem's picInfo list.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

public class MediaNewSubItem implements java.io.Serializable{
        public String ab1303;
        public String ab1304;
    }
