package com.s1.lib.util;

import com.s1.lib.internal.SkynetCache;

/** Read access to the SDK's shared values (SkynetCache). */
public final class DataCache {
	private DataCache() {
	}

	public static Object get(String key) {
		return SkynetCache.get().get(key);
	}
}
