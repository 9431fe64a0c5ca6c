/*
 * Keeps a version string, a test version string and a download URL, extending History, with
 * setters and getters that store and return them unchanged.
 */
package com.eltevan.apps.zhhn.entry;

public class VersionItem extends History {
	private String DownUrl;
	private String version;
	private String version_test;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDownUrl(String DownUrl) {
		this.DownUrl = DownUrl;
	}

	/**
	 * These two accessors are spelled setversion_test and getversion_test, in lower case, and must
	 * be called by exactly those names.
	 */
	public void setversion_test(String version_test) {
		this.version_test = version_test;
	}

	public String getVersion() {
		return version;
	}

	public String getDownUrl() {
		return DownUrl;
	}

	public String getversion_test() {
		return version_test;
	}
}
