package com.s1.lib.util;

import android.content.Context;

import com.s1.lib.debug.DebugSwitch;

/** Switches the library log on when the server asked for log reports (pref "user_agent"). */
public final class LogReporter {
	private LogReporter() {
	}

	public static void init(Context context) {
		if (context.getSharedPreferences("skynet", Context.MODE_PRIVATE).getBoolean("user_agent", false)) {
			DebugSwitch.setEnabled(true);
		}
	}
}
