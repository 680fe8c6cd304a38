/*
 * Handles the token pair of a platform OAuth login: login_type is set to "weixin" or "qq" for
 * those platforms, while any other value, null included, removes it before loginWithToken runs.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.utils.PreferenceUtils;

/**
 * 第三方平台OAuth换到的token对：自动登录能跟的平台（weixin、qq）记下，其余清掉，再登录。
 */
class SocialLoginCallback extends TokenPairCallback {
	SocialLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	void onTokens(String token, String secret) {
		if ("weixin".equals(plugin.loginPlatform) || "qq".equals(plugin.loginPlatform)) {
			PreferenceUtils.putString("login_type", plugin.loginPlatform);
		} else {
			PreferenceUtils.remove("login_type");
		}
		loginWithToken();
	}
}
