/*
 * A TokenLoginCallback under its own name, adding no behaviour.
 */
package com.dorribex.android.noui.impl;

final class UserInfoCallback extends TokenLoginCallback {
	UserInfoCallback(UserLoginPlugin plugin) {
		super(plugin);
	}
}
