/*
 * Handles a new device user's token pair: onTokens ignores the pair and asks for account info with
 * plugin.accountCallback and both flags true.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ServerError;

/**
 * 设备用户创建成功后取账号信息；失败时稍后重试后台登录。
 */
final class DeviceUserLoginCallback extends TokenPairCallback {
	DeviceUserLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	void onTokens(String token, String secret) {
		plugin.getAccountInfo(plugin.accountCallback, true, true);
	}

	@Override
	public void onFail(ServerError error) {
		plugin.retryBgLogin();
	}
}
