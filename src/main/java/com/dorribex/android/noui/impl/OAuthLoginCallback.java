/*
 * Token-pair callback whose onTokens ignores the pair and calls loginWithToken.
 */
package com.dorribex.android.noui.impl;

/**
 * OAuth账号登录换到的token对，登录。
 */
final class OAuthLoginCallback extends TokenPairCallback {
	OAuthLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	void onTokens(String token, String secret) {
		loginWithToken();
	}
}
