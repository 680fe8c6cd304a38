/*
 * Receives the answer of UpdateChecker's request and writes one info line or, on a server error,
 * one warning; it changes no state.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.dornero.android.impl.bean.UpdateInfo;
import com.s1.lib.internal.ServerError;

/** Reports the answer of the update check in the SDK log. */
final class UpdateCheckHandler implements UpdateChecker.Callback {

	final SkynetPlugin plugin;

	UpdateCheckHandler(SkynetPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCompleted(UpdateInfo info) {
		// A null info counts as "no update".
		if (info != null && info.has_update) {
			Log.i("Skynet", "update available: " + info.version + " " + info.down_url);
		} else {
			Log.i("Skynet", "no update");
		}
	}

	@Override
	public void onError(ServerError error) {
		Log.w("Skynet", "update check failed: " + error);
	}
}
