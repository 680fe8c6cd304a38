/*
 * Handles a username-and-password login's token pair: a LedouAccounts holding plugin.username and
 * the pair, with appkey and openid unset, is saved before loginWithToken runs.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.storage.AccountStore;

/**
 * 用户名密码登录的token对：保存为该用户名的token账号，再登录。
 */
final class PasswordLoginCallback extends TokenPairCallback {
	PasswordLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	void onTokens(String token, String secret) {
		LedouAccounts account = new LedouAccounts();
		account.username = plugin.username;
		account.token = token;
		account.secret = secret;
		AccountStore.getInstance().saveAccount(account);
		loginWithToken();
	}
}
