/*
 * Reads the app's manifest meta-data once, on first use, and answers lookups from it as text.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK settings of the app: the meta-data entries of its manifest. */
public final class SkynetPrefs {
	private static SkynetPrefs sInstance;
	private final Bundle values;

	private SkynetPrefs(Context context) {
		Bundle data = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			data = info.metaData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the lookup fails or the manifest has no meta-data, an empty Bundle makes every lookup
		// return null.
		values = data == null ? new Bundle() : data;
	}

	public static synchronized SkynetPrefs get(Context context) {
		if (sInstance == null) {
			sInstance = new SkynetPrefs(context.getApplicationContext());
		}
		return sInstance;
	}

	public String getValue(String key) {
		Object v = values.get(key);
		// Non-text values come back as text: an integer 5 gives "5".
		return v == null ? null : String.valueOf(v);
	}
}
