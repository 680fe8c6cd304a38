/*
 * Derives one id per device and app by hashing DeviceUtils' id together with the package name.
 */
package com.s1.lib.utils;

import android.content.Context;

import java.security.MessageDigest;

public final class NudidUtils {
	private NudidUtils() {
	}

	/** MD5 hex of the device id and the app's package. */
	public static String getNudid(Context context) {
		try {
			byte[] d = MessageDigest.getInstance("MD5")
					.digest((DeviceUtils.getDeviceId(context) + context.getPackageName()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
