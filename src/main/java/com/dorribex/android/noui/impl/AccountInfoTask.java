/*
 * Runnable and request callback in one object: run sends a GET to noui/account_info and names this
 * object as the callback, so success casts the value to Account for the listener and failure
 * passes the ServerError on unchanged.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

/**
 * 用当前token对取账号信息，结果交给 listener。
 */
class AccountInfoTask implements Runnable, RequestCallback {
	final UserLoginPlugin plugin;
	final boolean isLogin;
	final boolean refreshToken;
	final UserLoginPlugin.AccountCallback listener;

	AccountInfoTask(UserLoginPlugin plugin, boolean isLogin, boolean refreshToken,
			UserLoginPlugin.AccountCallback listener) {
		this.plugin = plugin;
		this.isLogin = isLogin;
		this.refreshToken = refreshToken;
		this.listener = listener;
	}

	@Override
	public void run() {
		HashMap<String, Object> form = new HashMap<String, Object>();
		// Both flags go as strings, e.g. isLogin true and refreshToken false send init=1 and
		// refresh_token=0.
		form.put("init", isLogin ? "1" : "0");
		form.put("refresh_token", refreshToken ? "1" : "0");
		ApiClient.request("GET", "noui/account_info", form, 257, Account.class, this);
	}

	@Override
	public void onSuccess(Object value) {
		listener.onAccountRetrieved((Account) value);
	}

	@Override
	public void onFail(ServerError error) {
		listener.onAccountError(error);
	}
}
