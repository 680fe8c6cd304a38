package com.s1.lib.d;

import android.text.TextUtils;

public final class t {
	private t() {
	}

	/** true for a non-empty string. */
	public static boolean b(String s) {
		return !TextUtils.isEmpty(s);
	}
}
