// Stand-in for the Pgyer SDK (com.pgyersdk): a published build, as the update check reports it.
package com.pgyersdk.javabean;

public class AppBean {

	private final String versionName, releaseNote, downloadURL;

	public AppBean(String versionName, String releaseNote, String downloadURL) {
		this.versionName = versionName;
		this.releaseNote = releaseNote;
		this.downloadURL = downloadURL;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
