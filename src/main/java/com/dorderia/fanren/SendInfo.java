package com.dorderia.fanren;

import android.content.Context;

/**
 * Keeps the application context for reports.
 */
final class SendInfo {
	static Context context = null;

	static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
