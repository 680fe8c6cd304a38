/*
 * Package lookups: whether a package is installed, and an MD5 hex of its first signing
 * certificate.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public final class PackageUtil {
	private PackageUtil() {
	}

	public static boolean hasPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** MD5 hex of the package's first signing certificate; null when not installed. */
	@SuppressWarnings("deprecation")
	public static String getPackageHash(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// A package with no signatures gives the empty string, which is distinct from the null
			// that the catch returns.
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			return CommonUtils.hex(digest);
		} catch (Exception e) {
			// Any failure ends here as null, including an unknown package and a missing digest
			// algorithm.
			return null;
		}
	}
}
