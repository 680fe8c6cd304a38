package com.s1.lib.util;

import android.content.Context;

/** The key of the local config file: it is bound to the app's package. */
public final class KeyProvider {
	private KeyProvider() {
	}

	public static String getKey(Context context) {
		return context.getPackageName();
	}
}
