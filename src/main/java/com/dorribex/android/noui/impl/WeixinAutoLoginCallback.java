/*
 * A SocialLoginCallback under its own name, adding no behaviour.
 */
package com.dorribex.android.noui.impl;

final class WeixinAutoLoginCallback extends SocialLoginCallback {
	WeixinAutoLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}
}
