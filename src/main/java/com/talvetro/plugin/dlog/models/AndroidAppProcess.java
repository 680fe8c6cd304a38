package com.talvetro.plugin.dlog.models;

/** One running process of an app, named by its package. */
public class AndroidAppProcess {

	private final String packageName;

	public AndroidAppProcess(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
