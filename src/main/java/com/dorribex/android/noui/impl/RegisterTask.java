/*
 * Runnable whose constructor builds the register form once (type, username, verify_code,
 * password); run POSTs it to noui/register with no result class and passes the answer to the
 * callback, so each run sends the same form.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;

import java.util.HashMap;

/**
 * 注册新账号，应答为新账号的token对。
 */
final class RegisterTask implements Runnable {
	final UserLoginPlugin plugin;
	final HashMap<String, Object> form = new HashMap<String, Object>();
	final RequestCallback callback;

	RegisterTask(UserLoginPlugin plugin, String encryptType, String username, String verifyCode,
			String password, RequestCallback callback) {
		this.plugin = plugin;
		this.callback = callback;
		form.put("type", encryptType);
		form.put("username", username);
		form.put("verify_code", verifyCode);
		form.put("password", password);
	}

	@Override
	public void run() {
		ApiClient.request("POST", "noui/register", form, 4352, null, callback);
	}
}
