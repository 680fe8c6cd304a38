package com.s1.lib.debug;

import com.s1.lib.config.SkynetConfig;

/** The SDK's global log switch (SkynetConfig.DEBUG_VERSION gates the SDK's logs). */
public final class DebugSwitch {
	private DebugSwitch() {
	}

	public static void setEnabled(boolean enabled) {
		SkynetConfig.DEBUG_VERSION = enabled;
	}
}
