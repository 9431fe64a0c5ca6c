/*
 * Base for attribute holders: -1 marks an invalid value, and each instance holds the application
 * Context taken at construction.
 */
package com.eltevan.apps.zhhn.utils;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;

public class BaseAttrs {
	public static final int INVAILD_VALUE = -1;
	
	protected Context mContext = ActApplication.getContext();

    protected BaseAttrs() {
    	super();
    }
}
