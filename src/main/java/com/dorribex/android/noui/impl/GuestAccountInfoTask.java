/*
 * Account-info task for guests; it adds nothing to AccountInfoTask and sends the same request.
 */
package com.dorribex.android.noui.impl;

final class GuestAccountInfoTask extends AccountInfoTask {
	GuestAccountInfoTask(UserLoginPlugin plugin, boolean isLogin, boolean refreshToken,
			UserLoginPlugin.AccountCallback listener) {
		super(plugin, isLogin, refreshToken, listener);
	}
}
