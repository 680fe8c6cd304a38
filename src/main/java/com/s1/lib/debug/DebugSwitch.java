package com.s1.lib.debug;

/** The library's log switch: with it on, the library logs each request it sends. */
public final class DebugSwitch {
	private static volatile boolean sEnabled;

	private DebugSwitch() {
	}

	public static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}

	public static boolean isEnabled() {
		return sEnabled;
	}
}
