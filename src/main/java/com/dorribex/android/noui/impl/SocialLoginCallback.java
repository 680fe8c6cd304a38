package com.dorribex.android.noui.impl;

import com.s1.lib.utils.PreferenceUtils;

/**
 * 第三方平台OAuth换到的token对：记下登录平台（自动登录用），再登录。
 */
class SocialLoginCallback extends TokenPairCallback {
	SocialLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	void onTokens(String token, String secret) {
		PreferenceUtils.putString("login_type", plugin.loginPlatform);
		loginWithToken();
	}
}
