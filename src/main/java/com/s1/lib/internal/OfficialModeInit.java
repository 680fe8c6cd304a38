package com.s1.lib.internal;

import android.content.Context;

import com.s1.lib.config.SkynetConfig;

/** Set-up of the official mode: the game's domain check file becomes the default check URL. */
public final class OfficialModeInit {
	private OfficialModeInit() {
	}

	public static void run(Context context) {
		SkynetConfig.DGC_DEFAULT_CHECK_URL = SkynetConfig.getCheckGameUrl(context);
	}
}
