package com.s1.lib.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device ids sent with the channel login.
 */
public final class DeviceIds {

	/**
	 * udid: the Android id of this device and user.
	 */
	public static String getUdid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * imei, or "" when the phone does not give it.
	 */
	public static String getImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}
}
