/*
 * Token-pair callback for registration: onTokens logs in with loginWithToken, and handler() is
 * overridden to return the caller's cb.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 注册成功返回新账号的token对，直接登录。
 */
final class RegisterCallback extends TokenPairCallback {
	final PluginResultHandler cb;

	RegisterCallback(UserLoginPlugin plugin, PluginResultHandler cb) {
		super(plugin);
		this.cb = cb;
	}

	@Override
	void onTokens(String token, String secret) {
		loginWithToken();
	}

	@Override
	PluginResultHandler handler() {
		return cb;
	}
}
