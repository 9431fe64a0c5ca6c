package com.eltevan.apps.zhhn.qmtjz.utils;

/**
 * Element type of MediaNewsItem's picInfo list, with two public string fields.
 */
public class MediaNewSubItem{
        public String ab1303;
        public String ab1304;
    }
