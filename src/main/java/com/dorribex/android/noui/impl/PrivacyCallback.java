/*
 * Stores the server answer, which must be a PrivacyInfo, as the plugin's privacyInfo; a failed
 * request leaves the previous value in place.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class PrivacyCallback implements RequestCallback {
	final UserLoginPlugin plugin;
	final Player player;

	PrivacyCallback(UserLoginPlugin plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
	}

	@Override
	public void onSuccess(Object value) {
		plugin.privacyInfo = (PrivacyInfo) value;
	}

	@Override
	public void onFail(ServerError error) {
	}
}
