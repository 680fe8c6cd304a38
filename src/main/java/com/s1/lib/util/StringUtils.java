package com.s1.lib.util;

import android.text.TextUtils;

public final class StringUtils {
	private StringUtils() {
	}

	/** true for a non-empty string. */
	public static boolean isNotEmpty(String s) {
		return !TextUtils.isEmpty(s);
	}
}
