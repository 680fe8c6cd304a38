package com.s1.lib.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * nudid: an id made once per install and kept in preferences.
 */
public final class q {

	public static synchronized String a(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("skynet_nudid", Context.MODE_PRIVATE);
		String nudid = prefs.getString("nudid", null);
		if (nudid == null) {
			nudid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("nudid", nudid).commit();
		}
		return nudid;
	}
}
