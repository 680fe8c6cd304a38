/*
 * Holds the server's update-check answer; toString shows has_update, version and down_url but
 * leaves out description.
 */
package com.dornero.android.impl.bean;

import com.s1.lib.internal.BaseBean;

/** The answer of the update check. */
public class UpdateInfo extends BaseBean {
	public boolean has_update;
	public String version;
	public String down_url;
	public String description;

	@Override
	public String toString() {
		return "UpdateInfo{has_update=" + has_update + ", version=" + version + ", down_url=" + down_url + "}";
	}
}
