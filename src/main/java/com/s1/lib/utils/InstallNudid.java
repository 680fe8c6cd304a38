package com.s1.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * nudid: an id made once per install and kept in preferences.
 */
public final class InstallNudid {

	public static synchronized String get(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("skynet_nudid", Context.MODE_PRIVATE);
		String nudid = prefs.getString("nudid", null);
		if (nudid == null) {
			nudid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("nudid", nudid).commit();
		}
		return nudid;
	}
}
