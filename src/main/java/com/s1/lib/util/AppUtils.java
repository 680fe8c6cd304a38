/*
 * App facts for the SDK: the signing-certificate hash, taken through PackageUtil, and the version
 * name.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {
	private AppUtils() {
	}

	/** MD5 of the app's signing certificate, lower-case hex ("" when it has none). */
	public static String getSign(Context context) {
		return PackageUtil.getPackageHash(context, context.getPackageName());
	}

	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null instead of throwing when the package manager reports the package as
			// unknown.
			return null;
		}
	}
}
