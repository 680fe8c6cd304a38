/*
 * Keeps SDK values across starts as strings in one private preferences file, reached on each call
 * through SkynetCache's application context.
 */
package com.s1.lib.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.SkynetCache;

/** Values of the SDK kept across starts (preferences "skynet_store"). */
public final class LocalStore {
	private LocalStore() {
	}

	private static SharedPreferences prefs() {
		return SkynetCache.get().getApplicationContext().getSharedPreferences("skynet_store", Context.MODE_PRIVATE);
	}

	public static void put(String key, Object value) {
		// Any value is stored as its String.valueOf text, and commit writes synchronously. A null
		// value is passed as null, which the preferences editor treats as a removal.
		prefs().edit().putString(key, value == null ? null : String.valueOf(value)).commit();
	}

	public static String get(String key) {
		return prefs().getString(key, null);
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
