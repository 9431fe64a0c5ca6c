/*
 * Holds an OS type number and a project type string, nothing more.
 */
package com.eltevan.apps.zhhn.app;

public class ActType 
{
	public int osType;
	public String projType;
}
