/*
 * Sends a POST to noui/logout without parameters; only when the server succeeds does the callback
 * clear the logged-in flag, account, stored token and login_type, and mark SkynetCache tokens not
 * ready and unauthorized.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.PreferenceUtils;

/**
 * 服务器注销成功后清掉本地登录状态和token对。
 */
final class LogoutTask implements Runnable {
	final UserLoginPlugin plugin;
	final PluginResultHandler cb;

	LogoutTask(UserLoginPlugin plugin, PluginResultHandler cb) {
		this.plugin = plugin;
		this.cb = cb;
	}

	@Override
	public void run() {
		ApiClient.request("POST", "noui/logout", null, 4353, null, new JsonRequestCallback(plugin, cb) {
			@Override
			public void onSuccess(Object value) {
				plugin.loggedIn = false;
				plugin.account = null;
				plugin.userHelper.clearToken();
				PreferenceUtils.remove("login_type");
				SkynetCache cache = SkynetCache.get();
				cache.put("is_token_ready", false);
				cache.put("IsAuthorized", false);
				cache.commit();
				// super runs last, so the caller's OK arrives after local state is cleared; a
				// failure leaves local state as it was.
				super.onSuccess(value);
			}
		});
	}
}
