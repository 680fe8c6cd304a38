/*
 * Parses the answer's text with Gson into the plugin's playerGroup and, when an account is already
 * loaded, attaches it as account.paymentGroup; a failed request changes nothing.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.PlayerGroup;
import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class PaymentGroupCallback implements RequestCallback {
	final UserLoginPlugin plugin;

	PaymentGroupCallback(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(Object value) {
		plugin.playerGroup = new Gson().fromJson(value.toString(), PlayerGroup.class);
		if (plugin.account != null)
			plugin.account.paymentGroup = plugin.playerGroup;
	}

	@Override
	public void onFail(ServerError error) {
	}
}
