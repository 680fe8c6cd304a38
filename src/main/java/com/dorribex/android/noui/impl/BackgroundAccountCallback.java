/*
 * Account callback for the background login: success first stops listening for network changes,
 * then passes the account to onAccountRetrieveSucceeded; an error only calls retryBgLogin.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;

/**
 * 后台登录取到账号后不再监听网络变化；失败时稍后重试。
 */
final class BackgroundAccountCallback implements UserLoginPlugin.AccountCallback {
	final UserLoginPlugin plugin;

	BackgroundAccountCallback(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onAccountRetrieved(Account acc) {
		plugin.unregisterNetworkReceiver();
		plugin.onAccountRetrieveSucceeded(acc);
	}

	@Override
	public void onAccountError(ServerError error) {
		plugin.retryBgLogin();
	}
}
