package com.s1.lib.util;

import com.s1.lib.store.LocalStore;

/** SDK values kept across starts (LocalStore), e.g. the game id saved at login. */
public final class ResourceUtil {
	private ResourceUtil() {
	}

	public static String getString(String key) {
		return LocalStore.get(key);
	}
}
