/*
 * Base account callback for token logins: a retrieved account goes to onAccountRetrieveSucceeded,
 * an error to TokenPairCallback.fail with the plugin's resultHandler; GuestAccountCallback adds a
 * step before calling super.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;

/**
 * 账号信息取到后走登录流程；失败时登录的回调得到 ERROR。
 */
class TokenLoginCallback implements UserLoginPlugin.AccountCallback {
	final UserLoginPlugin plugin;

	TokenLoginCallback(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onAccountRetrieved(Account acc) {
		plugin.onAccountRetrieveSucceeded(acc);
	}

	@Override
	public void onAccountError(ServerError error) {
		TokenPairCallback.fail(plugin.resultHandler, error);
	}
}
