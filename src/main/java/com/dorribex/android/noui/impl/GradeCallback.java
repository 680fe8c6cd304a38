/*
 * Stores the answer as the plugin's gradeInfo; the value must be a GradeInfo or the cast throws. A
 * failure leaves gradeInfo as it was.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class GradeCallback implements RequestCallback {
	final UserLoginPlugin plugin;

	GradeCallback(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(Object value) {
		plugin.gradeInfo = (UserLoginPlugin.GradeInfo) value;
	}

	@Override
	public void onFail(ServerError error) {
	}
}
