/*
 * Stores each guest's token pair in the private preferences file "noui_guest" under two keys
 * derived from the guest name, and returns the pair as a map with keys "token" and "secret".
 */
package com.dorribex.android.noui.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客账号的token对，按游客名保存。
 */
public class GuestManager {
	private static GuestManager instance;
	private final SharedPreferences prefs;

	private GuestManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("noui_guest", Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context fixes the store; later context arguments are ignored.
	 */
	public static synchronized GuestManager getInstance(Context context) {
		if (instance == null)
			instance = new GuestManager(context);
		return instance;
	}

	public Map<String, String> getGuestInfo(String name) {
		// For name "g1" the keys are "g1_token" and "g1_secret"; if either is missing the method
		// returns null.
		String token = prefs.getString(name + "_token", null);
		String secret = prefs.getString(name + "_secret", null);
		if (token == null || secret == null)
			return null;
		Map<String, String> info = new HashMap<String, String>();
		info.put("token", token);
		info.put("secret", secret);
		return info;
	}

	public void saveGuestInfo(String name, String token, String secret) {
		prefs.edit().putString(name + "_token", token).putString(name + "_secret", secret).commit();
	}
}
