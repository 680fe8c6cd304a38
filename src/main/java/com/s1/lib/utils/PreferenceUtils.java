package com.s1.lib.utils;

import com.s1.lib.store.LocalStore;

/** The account plugin's access to the SDK's kept values (LocalStore). */
public final class PreferenceUtils {
	private PreferenceUtils() {
	}

	public static String getString(String key) {
		return LocalStore.get(key);
	}

	public static void putString(String key, String value) {
		LocalStore.put(key, value);
	}

	public static void remove(String key) {
		LocalStore.remove(key);
	}
}
