/*
 * Gives a device id: the system ANDROID_ID when it is set, otherwise a random id made on first use
 * and kept in private preferences.
 */
package com.s1.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtils {
	private DeviceUtils() {
	}

	/** ANDROID_ID, or an id made once and kept when the device gives none. */
	public static synchronized String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("skynet_device", Context.MODE_PRIVATE);
		id = prefs.getString("device_id", null);
		// The method is synchronized so that two first calls in this process cannot each make and
		// store a different id.
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_id", id).commit();
		}
		return id;
	}
}
